// Stand-in for Umeng's device registration: no push server is reached, so no device token is
// issued and it is empty, as before registration.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
