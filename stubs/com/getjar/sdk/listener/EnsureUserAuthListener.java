// Stand-in for the GetJar rewards SDK: sign-in callback.
package com.getjar.sdk.listener;

import com.getjar.sdk.User;

public interface EnsureUserAuthListener {
	void userAuthCompleted(User user);
}
