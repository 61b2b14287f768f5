package com.evrotia.goscreenlock.theme.rix.getjar.util;

/**
 * The life cycle every part of the lock screen follows, as RootView passes it down from the host.
 */
public interface ILockView {
	public void onStart();

	public void onResume();

	public void onPause();

	public void onDestroy();
}
