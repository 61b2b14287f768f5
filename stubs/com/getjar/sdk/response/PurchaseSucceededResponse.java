// Stand-in for the GetJar rewards SDK: the answer of a paid rewards page; only a test's own call sends it; Serializable so it travels in a Bundle.
package com.getjar.sdk.response;

import java.io.Serializable;

public class PurchaseSucceededResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
