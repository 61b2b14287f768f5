// Stand-in for the GetJar rewards SDK: makes a GetJarContext that keeps the app's ResultReceiver; contacts no server.
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public class GetJarManager {

	public static GetJarContext createContext(String appId, String token, Context context, ResultReceiver resultReceiver)
			throws InterruptedException {
		return new GetJarContext(resultReceiver);
	}
}
