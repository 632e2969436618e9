// Stand-in for Umeng's analytics agent: no analytics server is reached. It keeps whether a
// session is open: from onResume to onPause.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static boolean sessionOpen;

	public static void onResume(Context context) {
		sessionOpen = true;
	}

	public static void onPause(Context context) {
		sessionOpen = false;
	}
}
