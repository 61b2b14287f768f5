// Stand-in for the GetJar rewards SDK: only the licence scope the theme names.
package com.getjar.sdk;

public class License {

	public enum LicenseScope {
		USER
	}
}
