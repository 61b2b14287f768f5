// Stand-in for the GetJar rewards SDK: the recommended prices answer; holds no recommendation.
package com.getjar.sdk;

public class RecommendedPrices {

	RecommendedPrices() {
	}

	public Integer getRecommendedPrice(Pricing pricing) {
		return null;
	}

	public int count() {
		return 0;
	}
}
