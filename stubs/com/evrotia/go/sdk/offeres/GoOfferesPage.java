// Stand-in for the GO coins offers SDK: the coins payment page; showPage answers on the main looper onPlayoff(product, 4), not bought.
package com.evrotia.go.sdk.offeres;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.evrotia.go.sdk.offeres.bean.Product;

public class GoOfferesPage {
	private static final int NOT_BUY = 4;

	private IGoOfferesPlayOffListener mListener;
	private Product mProduct;

	private GoOfferesPage() {
	}

	public static GoOfferesPage getInstances(Context context) {
		return new GoOfferesPage();
	}

	public static Bitmap getGoOfferesIcon(Context context) {
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(0xFFE0A020);
		return icon;
	}

	public void setKey(String key, String secret) {
	}

	public void setOfferesCallBack(IGoOfferesPlayOffListener listener) {
		mListener = listener;
	}

	public void setProduct(Product product) {
		mProduct = product;
	}

	public void showPage() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onPlayoff(mProduct, NOT_BUY);
				}
			}
		});
	}
}
