// Stand-in for the GetJar rewards SDK: a product that can be licensed; keeps id, name, description and amount.
package com.getjar.sdk;

public class LicensableProduct extends Product {

	public LicensableProduct(String productId, String productName, String productDescription, long amount,
			int resourceId, License.LicenseScope licenseScope) {
		super(productId, productName, productDescription, amount);
	}
}
