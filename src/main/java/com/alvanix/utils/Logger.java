/*
 * Forwards messages to android.util.Log at error, info, debug, verbose or warning level, passing
 * the tag and message unchanged, but only while Constants.debuggable is true; otherwise each call
 * does nothing.
 */
package com.alvanix.utils;

import android.util.Log;

import com.alvanix.Constants;

public class Logger {

	public static void e(String Tag, String Msg) {
		if (Constants.debuggable) {
			Log.e(Tag, Msg);
		}
	}

	public static void i(String Tag, String Msg) {
		if (Constants.debuggable) {
			Log.i(Tag, Msg);
		}
	}

	public static void d(String Tag, String Msg) {
		if (Constants.debuggable) {
			Log.d(Tag, Msg);
		}
	}

	public static void v(String Tag, String Msg) {
		if (Constants.debuggable) {
			Log.v(Tag, Msg);
		}
	}

	public static void w(String Tag, String Msg) {
		if (Constants.debuggable) {
			Log.w(Tag, Msg);
		}
	}

}
