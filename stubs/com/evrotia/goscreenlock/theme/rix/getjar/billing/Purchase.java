// Stand-in for the in-app billing helper: a purchase read from the store's INAPP_PURCHASE_DATA JSON (its productId is the SKU).
package com.evrotia.goscreenlock.theme.rix.getjar.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mOriginalJson;
	private final String mSku;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
