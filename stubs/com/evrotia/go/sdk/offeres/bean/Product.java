// Stand-in for the GO coins offers SDK: the product sold for coins; keeps package name, name, description and price.
package com.evrotia.go.sdk.offeres.bean;

public class Product {
	private final String mPackageName;
	private final String mName;
	private final String mDescription;
	private final int mPrice;

	// option1/option2: two settings the theme passes (false, true); the stand-in does not use them
	public Product(String packageName, String name, String description, int price, boolean option1, boolean option2,
			int iconResId) {
		mPackageName = packageName;
		mName = name;
		mDescription = description;
		mPrice = price;
	}
}
