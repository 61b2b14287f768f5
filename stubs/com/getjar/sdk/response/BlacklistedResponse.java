// Stand-in for the GetJar rewards SDK: the answer for a blacklisted user; Serializable so it travels in a Bundle.
package com.getjar.sdk.response;

import java.io.Serializable;

public class BlacklistedResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
