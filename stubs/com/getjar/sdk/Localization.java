// Stand-in for the GetJar rewards SDK: recommended prices; answers on the main looper with no recommendation.
package com.getjar.sdk;

import android.os.Handler;
import android.os.Looper;

import com.getjar.sdk.listener.RecommendedPricesListener;

import java.util.List;

public class Localization {

	public Localization(GetJarContext context) {
	}

	public void getRecommendedPricesAsync(List<Pricing> prices, final RecommendedPricesListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.recommendedPricesEvent(new RecommendedPrices());
			}
		});
	}
}
