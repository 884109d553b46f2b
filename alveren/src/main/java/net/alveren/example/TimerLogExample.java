/*
 * Runs a looped Timer and writes each tick as an info line, and each timer exception as an error
 * line, into a LogWriter until the timer is stopped.
 */
package net.alveren.example;

import net.alveren.logging.LogWriter;
import net.alveren.time.Timer;
import net.alveren.time.event.TimerEvent;
import net.alveren.time.event.TimerListener;

/**
 * Example: a looped Timer whose ticks go into a LogWriter (the folder given, or "logs").
 */
public class TimerLogExample implements TimerListener {

	private final LogWriter m_log;

	private TimerLogExample(LogWriter _log) {
		m_log = _log;
	}

	public void onTick(TimerEvent _event) {
		m_log.printInfoMessage("Tick, " + _event.getTickOffset() + " s past the threshold.", "TimerLogExample");
	}

	public void onException(TimerEvent _event) {
		m_log.printErrorMessage(_event.getEventMessage(), "TimerLogExample");
	}

	public static void main(String[] _args) throws InterruptedException {
		String folder = _args.length > 0 ? _args[0] : "logs";
		LogWriter log = new LogWriter();
		log.createLogWriter(folder, true, false);

		Timer timer = new Timer();
		timer.addListener(new TimerLogExample(log));
		// With a 0.5 s threshold, the 1.8 s sleep leaves room for about three ticks before stop().
		timer.start(0.5f, true);
		Thread.sleep(1800);
		timer.stop();
		// Polls every 50 ms until the timer reports it has ended, so the log is closed only after
		// that.
		while (timer.isRunning()) {
			Thread.sleep(50);
		}
		log.closeLogWriter();
		System.out.println("The ticks are in " + folder + "/logFile.txt");
	}
}
