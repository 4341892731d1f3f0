package com.yuntongxun.ecsdk.log;

import android.util.Log;

/**
 * SDK log: each message is a format string with its arguments, written to the Android log.
 */
public final class Logger {

	private Logger() {
	}

	public static void verbose(String tag, String msg, Object... args) {
		Log.v(tag, format(msg, args));
	}

	public static void debug(String tag, String msg, Object... args) {
		Log.d(tag, format(msg, args));
	}

	public static void info(String tag, String msg, Object... args) {
		Log.i(tag, format(msg, args));
	}

	public static void warn(String tag, String msg, Object... args) {
		Log.w(tag, format(msg, args));
	}

	public static void error(String tag, String msg, Object... args) {
		Log.e(tag, format(msg, args));
	}

	/**
	 * Log.e writes the stack trace of t after the message.
	 */
	public static void error(String tag, Throwable t, String msg, Object... args) {
		Log.e(tag, format(msg, args), t);
	}

	/**
	 * Short names that forward to the methods above; they format and write the same way.
	 */
	public static void d(String tag, String msg, Object... args) { debug(tag, msg, args); }

	public static void e(String tag, String msg, Object... args) { error(tag, msg, args); }

	public static void e(String tag, Throwable t, String msg, Object... args) { error(tag, t, msg, args); }

	/**
	 * Both log at error level with the throwable's stack trace.
	 */
	public static void exception(String tag, Throwable t, String msg, Object... args) { error(tag, t, msg, args); }

	public static void printErrStackTrace(String tag, Throwable t, String msg, Object... args) { error(tag, t, msg, args); }

	/**
	 * A message without arguments is written as it is, so a '%' in it stays.
	 */
	private static String format(String msg, Object... args) {
		// With arguments, msg must be a valid format string for them, or String.format throws.
		return args == null || args.length == 0 ? msg : String.format(msg, args);
	}
}
