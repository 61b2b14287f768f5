// Stand-in for the GetJar rewards SDK: recommended prices callback.
package com.getjar.sdk.listener;

import com.getjar.sdk.RecommendedPrices;

public interface RecommendedPricesListener {
	void recommendedPricesEvent(RecommendedPrices recommendedPrices);
}
