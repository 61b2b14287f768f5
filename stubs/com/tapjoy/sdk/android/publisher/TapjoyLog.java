// Stand-in for the Tapjoy publisher SDK: its log switch.
package com.tapjoy.sdk.android.publisher;

public class TapjoyLog {
	private static boolean sLoggingEnabled = false;

	public static void enableLogging(boolean enable) {
		sLoggingEnabled = enable;
	}
}
