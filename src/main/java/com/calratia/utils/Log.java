/*
 * Forwards messages to android.util.Log at the matching level (error, info, debug, verbose, warn)
 * only while the static debuggable flag is true; when it is false, every call does nothing.
 */
package com.calratia.utils;

public class Log {

	static boolean debuggable = true;

	public static void e(String Tag, String Msg) {

		if (debuggable) {

			android.util.Log.e(Tag, Msg);
		}
	}

	public static void i(String Tag, String Msg) {

		if (debuggable) {

			android.util.Log.i(Tag, Msg);
		}
	}

	public static void d(String Tag, String Msg) {

		if (debuggable) {

			android.util.Log.d(Tag, Msg);
		}
	}

	public static void v(String Tag, String Msg) {

		if (debuggable) {

			android.util.Log.v(Tag, Msg);
		}
	}

	public static void w(String Tag, String Msg) {

		if (debuggable) {

			android.util.Log.w(Tag, Msg);
		}
	}
}
