// Stand-in for the GetJar rewards SDK: a product offered on the rewards page; keeps id, name, description and amount.
package com.getjar.sdk;

public class Product {
	private final String mProductId;
	private final String mProductName;
	private final String mProductDescription;
	private final long mAmount;

	public Product(String productId, String productName, String productDescription, long amount) {
		mProductId = productId;
		mProductName = productName;
		mProductDescription = productDescription;
		mAmount = amount;
	}

	public String getProductId() {
		return mProductId;
	}

	public long getAmount() {
		return mAmount;
	}
}
