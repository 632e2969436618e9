// Stand-in for Umeng's push agent: no push server is reached, so no message arrives here. It
// keeps what the app registers: whether push is enabled and the service that shows messages.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent sInstance;

	public boolean enabled, started;
	public Class<?> pushIntentServiceClass;

	public static PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public void enable() {
		enabled = true;
	}

	public void setPushIntentServiceClass(Class<?> serviceClass) {
		pushIntentServiceClass = serviceClass;
	}

	public void onAppStart() {
		started = true;
	}
}
