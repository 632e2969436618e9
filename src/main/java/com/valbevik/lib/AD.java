package com.valbevik.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The ad helper. Its handler takes the host's messages: 3 asks whether to quit the game, 5 opens
 * the store's page of the publisher's games, 104 shows the full-screen promotion and 105 closes it.
 * The enter ad shows once it has loaded; the exit ad shows when the player quits.
 */
public class AD {
	private Activity mActivity;
	private InterstitialAd mExitAd;
	private AlertDialog mQuitDialog;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				askQuit();
				break;
			case 5:
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:" + CommonConfig.PUB_NAME)));
				break;
			case 104:
				if (Resources.fullScreen == null) {
					ImageView fullScreen = new ImageView(mActivity);
					fullScreen.setScaleType(ImageView.ScaleType.FIT_XY);
					fullScreen.setImageResource(R.drawable.full_screen);
					mActivity.addContentView(fullScreen, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					Resources.fullScreen = fullScreen;
				}
				break;
			case 105:
				if (Resources.fullScreen != null) {
					((ViewGroup) Resources.fullScreen.getParent()).removeView(Resources.fullScreen);
					Resources.fullScreen = null;
				}
				break;
			}
		}
	};

	public AD(Activity activity, boolean enterAd, boolean exitAd) {
		mActivity = activity;
		if (enterAd) {
			MyAdFactory.createAdmobInterstitial(activity, CommonConfig.ADMOB_PUBLISH_ID + "/" + CommonConfig.ADMOB_ENTER_AD_ID, true, false);
		}
		if (exitAd) {
			mExitAd = MyAdFactory.createAdmobInterstitial(activity, CommonConfig.ADMOB_PUBLISH_ID + "/" + CommonConfig.ADMOB_EXIT_AD_ID, false, false);
		}
	}

	public Handler getHandler() {
		return mHandler;
	}

	private void askQuit() {
		mQuitDialog = new AlertDialog.Builder(mActivity)
				.setMessage("Quit the game?")
				.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mExitAd != null) {
							MyAdFactory.showInterstitial(mActivity, mExitAd, true);
						} else {
							mActivity.finish();
						}
					}
				})
				.setNegativeButton("Play on", null)
				.show();
	}

	// No banner: the interstitials need no pausing.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		if (mQuitDialog != null) {
			mQuitDialog.dismiss();
		}
	}

	/** Releases what the ads share, once for the whole app. */
	public static void onDestroyAllOnce() {
		Resources.fullScreen = null;
	}
}
