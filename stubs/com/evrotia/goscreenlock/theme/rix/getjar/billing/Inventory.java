// Stand-in for the in-app billing helper: the store inventory; owns nothing.
package com.evrotia.goscreenlock.theme.rix.getjar.billing;

public class Inventory {

	Inventory() {
	}

	public boolean hasPurchase(String sku) {
		return false;
	}
}
