/*
 * Callback invoked when a query finishes, passing a flag, the result and the caller's object.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.calendar;

public interface OnQueryDataListener {
	void onQueryFinish(boolean bool, Object queryResult, Object userObject);
}
