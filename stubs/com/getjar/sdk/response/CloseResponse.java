// Stand-in for the GetJar rewards SDK: the answer of a rewards page closed unpaid; Serializable so it travels in a Bundle.
package com.getjar.sdk.response;

import java.io.Serializable;

public class CloseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
