// Stand-in for the old Google ads SDK: an ad request and its error code.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}
}
