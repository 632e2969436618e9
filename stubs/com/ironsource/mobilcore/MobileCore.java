// Stand-in for ironSource's MobileCore ad SDK: no ad server is reached. showInterstitial opens
// its ad screen.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.content.Intent;

public class MobileCore {
	public static final String ACTION_SHOW = "com.ironsource.mobilcore.SHOW_INTERSTITIAL";

	public static void showInterstitial(Activity activity, Runnable callback) {
		activity.startActivity(new Intent(ACTION_SHOW));
	}
}
