/*
 * Wraps each android.util.Log level (v, d, i, w, e) behind the static PRINT_LOG switch: when the
 * switch is on, a call forwards its tag, message and throwable to the matching Log method and
 * returns that method's result, and when it is off nothing is written and 0 is returned.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.util.Log;

public class LogUtil {

	/**
	 * Read on every call rather than cached, so changing it at runtime affects the very next log
	 * call from any class.
	 */
	public static boolean PRINT_LOG = true;

	public static int v(String tag, String msg) {
		if (PRINT_LOG) {
			return Log.v(tag, msg);
		} else {
			return 0;
		}

	}

	public static int v(String tag, String msg, Throwable tr) {
		if (PRINT_LOG) {
			return Log.v(tag, msg, tr);
		} else {
			return 0;
		}

	}

	public static int d(String tag, String msg) {
		if (PRINT_LOG) {
			return Log.d(tag, msg);
		} else {
			return 0;
		}
	}

	public static int d(String tag, String msg, Throwable tr) {
		if (PRINT_LOG) {
			return Log.d(tag, msg, tr);
		} else {
			return 0;
		}

	}

	public static int i(String tag, String msg) {
		if (PRINT_LOG) {
			return Log.i(tag, msg);
		} else {
			return 0;
		}

	}

	public static int i(String tag, String msg, Throwable tr) {
		if (PRINT_LOG) {
			return Log.i(tag, msg, tr);
		} else {
			return 0;
		}

	}

	public static int w(String tag, String msg) {
		if (PRINT_LOG) {
			return Log.w(tag, msg);
		} else {
			return 0;
		}
	}

	public static int w(String tag, String msg, Throwable tr) {
		if (PRINT_LOG) {
			return Log.w(tag, msg, tr);
		} else {
			return 0;
		}
	}

	/**
	 * Only the warn level has a throwable-only overload, matching Log.w(String, Throwable).
	 */
	public static int w(String tag, Throwable tr) {
		if (PRINT_LOG) {
			return Log.w(tag, tr);
		} else {
			return 0;
		}
	}

	public static int e(String tag, String msg) {
		if (PRINT_LOG) {
			return Log.e(tag, msg);
		} else {
			return 0;
		}
	}

	public static int e(String tag, String msg, Throwable tr) {
		if (PRINT_LOG) {
			return Log.e(tag, msg, tr);
		} else {
			return 0;
		}

	}
}
