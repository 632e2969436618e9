package com.valbevik.lib;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Builds and shows AdMob interstitials.
 */
public class MyAdFactory {
	/**
	 * Starts loading an interstitial for the ad unit. showOnLoad shows it as soon as it has
	 * loaded; reloadOnClose loads it again after each close, so it can be shown again.
	 */
	public static InterstitialAd createAdmobInterstitial(Activity activity, String adUnitId, final boolean showOnLoad, final boolean reloadOnClose) {
		final InterstitialAd interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (showOnLoad) {
					interstitial.show();
				}
			}

			@Override
			public void onAdClosed() {
				if (reloadOnClose) {
					interstitial.loadAd();
				}
			}
		});
		interstitial.loadAd();
		return interstitial;
	}

	/**
	 * Shows the interstitial if it has loaded. finish ends the activity after it.
	 */
	public static void showInterstitial(Activity activity, InterstitialAd interstitial, boolean finish) {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		if (finish) {
			activity.finish();
		}
	}
}
