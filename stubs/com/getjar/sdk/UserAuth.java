// Stand-in for the GetJar rewards SDK: sign-in; answers on the main looper with a signed-in User.
package com.getjar.sdk;

import android.os.Handler;
import android.os.Looper;

import com.getjar.sdk.listener.EnsureUserAuthListener;

public class UserAuth {

	public UserAuth(GetJarContext context) {
	}

	public void ensureUserAsync(String title, final EnsureUserAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.userAuthCompleted(new User());
			}
		});
	}
}
