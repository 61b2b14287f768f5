// Stand-in for the GetJar rewards SDK: its string helper.
package com.getjar.sdk.utilities;

public class StringUtility {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
