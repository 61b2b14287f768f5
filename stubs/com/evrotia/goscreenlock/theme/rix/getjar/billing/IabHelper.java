// Stand-in for the in-app billing helper: setup succeeds, the inventory owns nothing, launchPurchaseFlow starts the store's purchase activity and only the activity result handed to handleActivityResult can answer paid.
package com.evrotia.goscreenlock.theme.rix.getjar.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
	public static final String ITEM_ID = "ITEM_ID";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private boolean mDebugLog = false;
	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * The key is ignored, so unlike the Play billing helper, no purchase signature is ever
	 * verified.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Always reports success without binding the Play billing service, which the Play billing
	 * helper does and which can fail.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
						new Inventory());
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		Intent intent = new Intent(ACTION_PURCHASE);
		intent.setPackage(GOOGLE_PLAY_PACKAGE_NAME);
		intent.putExtra(ITEM_ID, sku);
		act.startActivityForResult(intent, requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		// Null data is treated as a user cancel here, where the Play billing helper reports a bad
		// response; the response-code extra is never read.
		String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		if (resultCode != Activity.RESULT_OK || purchaseData == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled or empty."), null);
			return true;
		}
		Purchase purchase;
		try {
			purchase = new Purchase(purchaseData);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data."), null);
			return true;
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), purchase);
		return true;
	}

	public void dispose() {
		mPurchaseListener = null;
		mRequestCode = -1;
	}
}
