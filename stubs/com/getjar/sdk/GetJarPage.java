// Stand-in for the GetJar rewards SDK: the rewards page; answers as a user who closes it unpaid (a CloseResponse through the context's ResultReceiver).
package com.getjar.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.getjar.sdk.response.CloseResponse;

public class GetJarPage {
	private final GetJarContext mContext;
	private Product mProduct;

	public GetJarPage(GetJarContext context) {
		mContext = context;
	}

	public void setProduct(Product product) {
		mProduct = product;
	}

	/** The page opens; the user closes it later, unpaid. */
	public void showPage() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle resultData = new Bundle();
				resultData.putSerializable("response", new CloseResponse());
				mContext.getResultReceiver().send(0, resultData);
			}
		});
	}
}
