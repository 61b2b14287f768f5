// Stand-in for the GetJar rewards SDK: the licence check; answers on the main looper that the product is not licensed.
package com.getjar.sdk;

import android.os.Handler;
import android.os.Looper;

import com.getjar.sdk.listener.IsUnmanagedProductLicensedListener;

public class Licensing {

	public Licensing(GetJarContext context) {
	}

	public void isUnmanagedProductLicensedAsync(final String productId, final IsUnmanagedProductLicensedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.isUnmanagedProductLicensedEvent(productId, Boolean.FALSE);
			}
		});
	}
}
