// Stand-in for the GO coins offers SDK: the payment callback (state 1 bought, 2 bought before, 3 not enough coins, 4 not bought, 5 recycled).
package com.evrotia.go.sdk.offeres;

import com.evrotia.go.sdk.offeres.bean.Product;

public interface IGoOfferesPlayOffListener {
	void onPlayoff(Product product, int state);
}
