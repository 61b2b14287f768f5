// Stand-in for the SponsorPay publisher SDK: gives an Intent for its offer wall activity carrying the user id and app id; pays nothing.
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

public class SponsorPayPublisher {
	public static final String OFFER_WALL_ACTIVITY = "com.sponsorpay.sdk.android.publisher.OfferWallActivity";
	public static final String EXTRA_USER_ID = "EXTRA_USERID_KEY";
	public static final String EXTRA_APP_ID = "EXTRA_APPID_KEY";
	public static final String EXTRA_SHOULD_STAY_OPEN = "EXTRA_SHOULD_STAY_OPEN_KEY";

	public static Intent getIntentForOfferWallActivity(Context context, String userId, boolean shouldStayOpen,
			String appId) {
		Intent intent = new Intent();
		intent.setClassName(context, OFFER_WALL_ACTIVITY);
		intent.putExtra(EXTRA_USER_ID, userId);
		intent.putExtra(EXTRA_SHOULD_STAY_OPEN, shouldStayOpen);
		intent.putExtra(EXTRA_APP_ID, appId);
		return intent;
	}
}
