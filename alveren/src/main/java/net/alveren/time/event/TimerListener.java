package net.alveren.time.event;

import net.alveren.DPListener;

/**
 * Callbacks run on the timer thread, except the invalid-argument exception, which start raises on
 * the caller's thread.
 */
public interface TimerListener extends DPListener {

	// Fired when a tick has occured. This event also includes the time 
	// (in seconds and milliseconds) that have passed after the tick occurred.
	void onTick(TimerEvent _event);
	
	// Fired when an exception has occured in the Timer.
	void onException(TimerEvent _event);
}
