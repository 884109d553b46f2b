/*
 * Writes an exception's message and then each stack frame, one line per frame. The output goes
 * either to a java.util.logging Logger at WARNING level or to a LogWriter's error output under a
 * context string. Each public method picks its overload by the type of log it is given, and the
 * two private printExceptionLine methods are the only place that writes to either one.
 */
package net.alveren.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.alveren.logging.LogWriter;

public class LogUtils {

	public static void printStackTrace(Logger _log, StackTraceElement[] _stackTrace) {
		for(int i = 0; i < _stackTrace.length; i++) {
			printExceptionLine(_stackTrace[i].toString(), _log);
		}
	}

	public static void printStackTrace(LogWriter _log, String _context, StackTraceElement[] _stackTrace) {
		for(int i = 0; i < _stackTrace.length; i++) {
			printExceptionLine(_stackTrace[i].toString(), _log, _context);
		}
	}

	public static void processException(LogWriter _log, String _context, Exception _ex) {
		// The message line is written before the frames so they follow it. A null message is
		// printed as "null" by string concatenation.
		printExceptionLine("An Exception occurd: " + _ex.getMessage(), _log, _context);
		printStackTrace(_log, _context, _ex.getStackTrace());
	}

	public static void processException(Logger _log, Exception _ex) {
		printExceptionLine("An Exception occurd: " + _ex.getMessage(), _log);
		printStackTrace(_log, _ex.getStackTrace());
	}

	private static void printExceptionLine(String _line, LogWriter _log, String _context) {
		_log.printErrorMessage(_line, _context);
	}

	private static void printExceptionLine(String _line, Logger _log) {
		_log.log(Level.WARNING, _line);
	}
}
