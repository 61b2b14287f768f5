// Stand-in for the Tapjoy publisher SDK: connects without a server and shows no offers.
package com.tapjoy.sdk.android.publisher;

import android.content.Context;

public class TapjoyConnect {
	private static TapjoyConnect sTapjoyConnect = null;

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		sTapjoyConnect = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sTapjoyConnect;
	}

	public void showOffers() {
	}
}
