/*
 * Reports whether the device has a connected active network by asking the ConnectivityManager for
 * its active NetworkInfo; a null NetworkInfo, a disconnected one, or any exception during the
 * lookup, such as from a null context, yields false.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {
	public static boolean IsHaveInternet(final Context context) {
		boolean retStatus = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectManager.getActiveNetworkInfo();
			// 需要同时满足以下几个条件
			if (netInfo != null && netInfo.isConnected()) {
				retStatus = true;
			} else {
				retStatus = false;
			}
		} catch (Exception e) {
			retStatus = false;
		}
		return retStatus;
	}
}
