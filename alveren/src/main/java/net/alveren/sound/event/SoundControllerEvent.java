package net.alveren.sound.event;

import net.alveren.DPEvent;
import net.alveren.DPObject;
import net.alveren.sound.SoundController;

/**
 * Implements a DPEvent for Sound events.
 * 
 */
public class SoundControllerEvent extends DPEvent {

	// ////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////

	/**
	 * Constructs a new <code>SoundControllerEvent</code>.
	 * 
	 * @param _source The <code>SoundController</code> which fired this event.
	 * @param _eventType
	 * @param _eventMessage
	 */
	public SoundControllerEvent(SoundController _source, int _eventType, String _eventMessage) {
		super(_source, _eventType, _eventMessage);
	}

	// ////////////////////////////////////////////
	// Public methods
	// ////////////////////////////////////////////

	@Override
	public DPObject getSource() {
		return m_source;
	}

}
