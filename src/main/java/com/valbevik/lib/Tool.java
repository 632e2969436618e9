package com.valbevik.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The app's title and package, and the rate dialog. The dialog is due from the third launch
 * until the player rates or declines; both are kept in SharedPreferences.
 */
public class Tool {
	public static String APP_TITLE;
	public static String APP_PNAME;

	private static final String PREFS = "apprater";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";
	private static final int LAUNCHES_UNTIL_PROMPT = 3;

	/** Call from onCreate: counts the launch. */
	public static void app_launched(Activity activity) {
		APP_TITLE = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		APP_PNAME = activity.getPackageName();
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, 0);
		prefs.edit().putInt(LAUNCH_COUNT, prefs.getInt(LAUNCH_COUNT, 0) + 1).apply();
	}

	/**
	 * Shows the rate dialog when it is due, and returns whether it showed. Rating opens the store
	 * page of APP_PNAME; no choice closes the game.
	 */
	public static boolean showRateDialogIfNecessaryNoExit(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, 0);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false) || prefs.getInt(LAUNCH_COUNT, 0) < LAUNCHES_UNTIL_PROMPT) {
			return false;
		}
		DialogInterface.OnClickListener rateOrDecline = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + APP_PNAME)));
				}
			}
		};
		new AlertDialog.Builder(activity)
				.setTitle("Rate " + APP_TITLE)
				.setMessage("If you enjoy playing " + APP_TITLE + ", please take a moment to rate it.")
				.setPositiveButton("Rate", rateOrDecline)
				.setNeutralButton("Later", null)
				.setNegativeButton("No, thanks", rateOrDecline)
				.show();
		return true;
	}
}
