// Stand-in for the GetJar rewards SDK: the context GetJarManager hands out; it keeps the ResultReceiver that pages answer through.
package com.getjar.sdk;

import android.os.ResultReceiver;

public class GetJarContext {
	private final ResultReceiver mResultReceiver;

	GetJarContext(ResultReceiver resultReceiver) {
		mResultReceiver = resultReceiver;
	}

	public ResultReceiver getResultReceiver() {
		return mResultReceiver;
	}
}
