/*
 * Forwards app log calls to android.util.Log at the matching level, with short aliases for some
 * levels. Each message goes through String.valueOf, so a null message is logged as "null".
 */
package com.talvatia.merchant.platform.utils;

import android.util.Log;

/**
 * Thin wrapper over {@link Log} used by the app and the Bluetooth SDK.
 */
public class AppLog {

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Alias of debug; same output.
	 */
	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	/**
	 * Alias of warn.
	 */
	public static void LogW(String tag, String msg) {
		warn(tag, msg);
	}
}
