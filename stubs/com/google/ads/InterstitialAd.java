// Stand-in for the old Google ads SDK: a full-screen ad; loadAd answers on the main looper that no ad came (NO_FILL), show and stopLoading do nothing.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private AdListener mAdListener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mAdListener != null) {
					mAdListener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	public void show() {
	}

	public void stopLoading() {
	}
}
