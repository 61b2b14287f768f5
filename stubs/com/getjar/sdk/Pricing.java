// Stand-in for the GetJar rewards SDK: a price asked for; keeps its base price.
package com.getjar.sdk;

public class Pricing {
	private final int mBasePrice;

	public Pricing(int basePrice) {
		mBasePrice = basePrice;
	}

	public int getBasePrice() {
		return mBasePrice;
	}
}
