// Stand-in for the GetJar rewards SDK: licence check callback.
package com.getjar.sdk.listener;

public interface IsUnmanagedProductLicensedListener {
	void isUnmanagedProductLicensedEvent(String itemId, Boolean isLicensed);
}
