package net.alveren.time;

import net.alveren.DPObject;
import net.alveren.time.event.TimerEvent;
import net.alveren.time.event.TimerListener;

/*
 * Timer class. Runs on its own thread and fires tick events, once or looped.
 */
public class Timer extends DPObject implements Runnable {

	/**
	 * The sleep between checks is this share of the threshold in milliseconds; a 2 s threshold
	 * sleeps 100 ms, giving about 20 checks per tick.
	 */
	private static final float FREQUENCYRATIO = 0.05f;
	private static final long DEFAULT_FREQUENCY = 1;

	private float m_threshold;
	private float m_secondsWaited;
	private long m_frequency;
	private volatile boolean m_looped;

	private Thread m_timerThread;

	public Timer() {
		m_listenerManager = new TimerListenerManager();
	}

	/*
	 * Starts the Timer. _secondsToWait is the threshold the timer waits before
	 * firing a TimerTick.
	 */
	public void start(float _secondsToWait) {
		start(_secondsToWait, false);
	}

	/*
	 * Starts the Timer. _secondsToWait is the threshold the timer waits.
	 * _loop determines if the Timer should fire TimerTicks endlessly
	 * TimerTick.
	 */
	public void start(float _secondsToWait, boolean _loop) {
		// Validate input.
		if(_secondsToWait <= 0) {
			m_listenerManager.notifyListeners(this, TimerEvent.TYPE_EXCEPTION, "_secondsToWait must be > 0!");
			return;
		}

		// Set attributes.
		m_threshold = _secondsToWait;
		m_secondsWaited = 0;
		m_looped = _loop;
		
		// Calculate sleep time. Time can be different from Timer to Timer.
		m_frequency = (long) (m_threshold * 1000.0f * FREQUENCYRATIO);
		// If frequncy is zero, set it to default frequncy.
		if(m_frequency <= 0) {
			m_frequency = DEFAULT_FREQUENCY;
		}

		// Start the timer thread.
		m_timerThread = new Thread(this);
		m_timerThread.start();
	}

	// Run method is public to satisfy implementing Runnable.
	public void run() {
		// Check if thread was really started using start method.
		if(!isRunning()) {
			m_listenerManager.notifyListeners(this, TimerEvent.TYPE_EXCEPTION, "You can't start Timer this way! Use Timer.start instead!");
			return;
		}

		// Get time before loop is entered.
		long startTime = System.currentTimeMillis();

		// Loop-"Tick"-Sektion
		// this loop ends after a tick once looped is set to false.
		while(true) {
			// Suspend thread.
			try {
				Thread.sleep(m_frequency);
			} catch (InterruptedException exc) {
				// An interrupt only reports an exception; the loop keeps running and still counts
				// the elapsed time.
				m_listenerManager.notifyListeners(this, TimerEvent.TYPE_EXCEPTION, "Error while thread was trying to sleep!");
			}

			// Calculate how much time has passed.
			float deltaTime = (System.currentTimeMillis() - startTime) / 1000.0f;

			// Get new timestamp.
			startTime = System.currentTimeMillis();

			// Find out if a beat has passed.
			m_secondsWaited += deltaTime;

			if (m_secondsWaited < m_threshold) {
				continue;
			}

			// Reset secondsWaited.
			m_secondsWaited -= m_threshold;

			// Fire Tick event.
			m_listenerManager.notifyListeners(this, TimerEvent.TYPE_TICK, "Timer ticked.", Float.toString(m_secondsWaited));

			// Stop loop when m_looped is set to false.
			if (!m_looped) {
				break;
			}
		}
	}

	public void stop() {
		// looped = false means that the timer loop will get terminated and the timer thread will die.
		m_looped = false;
	}

	public boolean isRunning() {
		// True while the thread that start() began is alive, sleeps between checks included.
		return m_timerThread != null && m_timerThread.isAlive();
	}
	
	private class TimerListenerManager extends DPListenerManager {

		@Override
		public void notifyListeners(DPObject _source, int _eventType, String _eventMessage) {
			// An empty string makes TimerEvent use a tick offset of 0.
			notifyListeners(_source, _eventType, _eventMessage, "");
		}

		@Override
		public void notifyListeners(DPObject _source, int _eventType, String _eventMessage, String _additionalInformation) {
			TimerEvent event = new TimerEvent(_source, _eventType, _eventMessage, _additionalInformation);

			switch (_eventType) {
				case TimerEvent.TYPE_TICK:
					for (int i = 0; i < m_listeners.size(); i++) {
						((TimerListener) m_listeners.get(i)).onTick(event);
					}
					break;
				case TimerEvent.TYPE_EXCEPTION:
					for (int i = 0; i < m_listeners.size(); i++) {
						((TimerListener) m_listeners.get(i)).onException(event);
					}
					break;
				// Event types other than tick and exception reach no listener.
				default:
					break;
			}
		}
	}
}
