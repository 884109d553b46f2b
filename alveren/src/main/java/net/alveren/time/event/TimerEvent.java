package net.alveren.time.event;

import net.alveren.DPEvent;
import net.alveren.DPObject;
import net.alveren.time.Timer;

public class TimerEvent extends DPEvent {

	public static final int TYPE_TICK = 0;
	public static final int TYPE_EXCEPTION = 1;
	
	/**
	 * The seconds by which the tick overshot the threshold; always 0 for non-tick events.
	 */
	private float m_tickOffset;
	
	public TimerEvent(DPObject _source, int _eventType, String _eventMessage) {
		this(_source, _eventType, _eventMessage, "");
	}

	public TimerEvent(DPObject _source, int _eventType, String _eventMessage, String _additionalInformation) {
		super(_source, _eventType, _eventMessage);
		
		// If additionalInformation is empty, this is not a TYPE_TICK event.
		// If additionalInformation is not empty, then this event is TYPE_TICK.
		if(_additionalInformation.equals("")) {
			m_tickOffset = 0;
		} else {
			// Throws NumberFormatException if the text is not a float.
			m_tickOffset = Float.parseFloat(_additionalInformation);
		}
	}

	public float getTickOffset() {
		return m_tickOffset;
	}

	@Override
	public Timer getSource() {
		// Throws ClassCastException if the source given to the constructor was not a Timer.
		return (Timer) m_source;
	}
}
