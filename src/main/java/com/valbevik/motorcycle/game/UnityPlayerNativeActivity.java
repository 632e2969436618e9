/*
 * Hosts the Unity player inside a NativeActivity and passes it lifecycle, configuration, focus,
 * key, touch and motion events. Around the player it also sets up ads, push messages, analytics
 * and the Play Games client. The public methods that take a String are the CommunicatUnity calls,
 * and most of them post their work to the UI thread with runOnUiThread. onCreate builds the
 * player, the feature view, the done interstitial and the GameCenterPl with its Outbox, and later
 * calls expect all of these to exist. The time since the last resume decides whether the rate
 * dialog may replace the return ad.
 */
package com.valbevik.motorcycle.game;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valbevik.lib.AD;
import com.valbevik.lib.CommonConfig;
import com.valbevik.lib.CommunicatUnity;
import com.valbevik.lib.FeatureView;
import com.valbevik.lib.MyAdFactory;
import com.valbevik.lib.MyPushIntentService;
import com.valbevik.lib.Resources;
import com.valbevik.lib.Tool;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity implements CommunicatUnity{
	private static final String TAG = "UnityPlayerNativeActivity";
	/**
	 * Created in onCreate and given pause, resume and destroy calls. Several bridge methods post
	 * numbered messages to its handler.
	 */
	private AD mAd;
	/**
	 * Holds the Outbox that updateHighScore reaches through mOutbox. It is created last in
	 * onCreate.
	 */
	GameCenterPl mGameCenter;
	protected UnityPlayer mUnityPlayer;
	static {
		// Runs once when the class loads, before any instance's onCreate reads CommonConfig, for
		// example when the done ad unit id is composed.
		CommonConfig.SAVE_IMG_DIR = ".boxsave";
		//Admob
		CommonConfig.ADMOB_BANNER_AD_ID = "ADMOB_BANNER_AD_UNIT_ID";
		CommonConfig.ADMOB_DONE_AD_ID = "ADMOB_DONE_AD_UNIT_ID";
		CommonConfig.ADMOB_ENTER_AD_ID = "ADMOB_ENTER_AD_UNIT_ID";
		CommonConfig.ADMOB_EXIT_AD_ID = "ADMOB_EXIT_AD_UNIT_ID";
		CommonConfig.ADMOB_RETURN_AD_ID = "ADMOB_RETURN_AD_UNIT_ID";

		//Other
		CommonConfig.PUB_NAME = "Example Studio";
		// With DEBUG false, initUmengPush skips logging the push registration id.
		CommonConfig.DEBUG = false;
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Tool.app_launched(this);

		// Gives up the surface that NativeActivity took in super.onCreate, so the UnityPlayer view
		// can draw into the window.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		mUnityPlayer = new UnityPlayer(this);
		// The setting defaults to true when it is absent, so the window is fullscreen unless the
		// player settings say otherwise.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(mUnityPlayer);
		// Focus lets key events reach the player view.
		mUnityPlayer.requestFocus();
		
		mAd = new AD(this, true, true);
		
		// addContentView layers the feature view over the player, so this call must come after
		// setContentView.
		setupFeatureAd();
		
		initUmengPush();
		
		// showAdInterstitial and showAdDone call isLoaded on this object, so both depend on
		// onCreate having run. The unit path is the publisher id, a slash, then the done unit id.
		interstitialAdDone = MyAdFactory.createAdmobInterstitial(this, CommonConfig.ADMOB_PUBLISH_ID + "/" + CommonConfig.ADMOB_DONE_AD_ID, false, true);

		// Any score saved by an earlier session is loaded here and submitted on the next
		// successful connect.
		mGameCenter = new GameCenterPl(new Outbox(this), this);
	}
	
	FeatureView mFeatureView;
	/**
	 * Adds a full-width column, pinned to the top and centred, above the player view. The
	 * FeatureView inside starts GONE until showFeatureView makes it visible.
	 */
	private void setupFeatureAd() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		addContentView(linearLayout, linearLayoutParam);

		mFeatureView = new FeatureView(this, null);
		linearLayout.addView(mFeatureView,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		mFeatureView.setVisibility(View.GONE);
	}
	
	/**
	 * Turns push on, sends incoming messages to MyPushIntentService and reports the app start. The
	 * token is only read for logging.
	 */
	private void initUmengPush() {
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();		
		pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		PushAgent.getInstance(this).onAppStart();
		if(CommonConfig.DEBUG) {
			String device_token = UmengRegistrar.getRegistrationId(this);
			Log.v(TAG, "umtoken = " + device_token);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the ad objects before the player quits, and only then lets the activity finish
		// its own teardown.
		mAd.onDestroy();
		AD.onDestroyAllOnce();
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		mAd.onPause();
		// Closes the analytics session that the matching onResume call opened.
		MobclickAgent.onPause(this);
	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		mAd.onResume();
		MobclickAgent.onResume(this);
		// Restarts the play timer on every resume, so showRateTimeMatch measures time since the
		// app last came to the foreground.
		recordPlayBegin(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnects the Play Games client. Nothing here reconnects it on restart, so that waits
		// for a later connect request or a sign-in result.
		mGameCenter.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets GameCenterPl finish sign-in for RC_SIGN_IN. It ignores every
		// other request code.
		mGameCenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static, so it is shared by all instances. It stays 0 until the first resume, which makes
	 * showRateTimeMatch true before then.
	 */
	private static long mBeginPlayTime;
	public static void recordPlayBegin(Activity context) {
		mBeginPlayTime = System.currentTimeMillis();
	}
	
	public static boolean showRateTimeMatch(Activity activity) {
		long now = System.currentTimeMillis();
		// Example: play starts at 10,000 ms. At 70,000 ms the difference is 60,000 and the result
		// is true, while at 69,999 ms it is false.
		return now - mBeginPlayTime >= 60*1000;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Multi-character key events go straight to the player. All other key events take the
		// normal path, which ends in onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up goes to the player, and the player's return value decides whether the event
		// counts as handled.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	public void showMoreMyApp(String packageName) {
		mAd.getHandler().sendEmptyMessage(5);
	}

	/**
	 * Shows the preloaded done interstitial if it has finished loading, and otherwise falls back
	 * to the MobileCore interstitial.
	 */
	public void showAdInterstitial(String publishid) {
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(interstitialAdDone.isLoaded()) {
					interstitialAdDone.show();
				} else {
					MobileCore.showInterstitial(UnityPlayerNativeActivity.this, null);
				}
			}
        });
	}
	
	protected void showInterstitialAdMob(String pubid) {
		// Builds a new interstitial for the given unit id on each call and leaves the showing to
		// MyAdFactory.
		InterstitialAd interstitial = MyAdFactory.createAdmobInterstitial(this, CommonConfig.ADMOB_PUBLISH_ID + "/" + pubid, true, false);
		MyAdFactory.showInterstitial(this, interstitial, false);
	}

	InterstitialAd interstitialAdDone;
	/**
	 * Uses the same loaded-or-fallback choice as showAdInterstitial.
	 */
	public void showAdDone(String publishid) {
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(interstitialAdDone.isLoaded()) {
					interstitialAdDone.show();
				} else {
					MobileCore.showInterstitial(UnityPlayerNativeActivity.this, null);
				}
			}
        });
	}

	public void showRate(String publishid) {
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is built on the UI thread, and the tool's own checks decide whether
				// it appears.
				Tool.showRateDialogIfNecessaryNoExit(UnityPlayerNativeActivity.this);
			}
        });
	}
	
	public void showAdBackToMain(String publishid) {
		// After a minute of play, the rate dialog may replace the return ad. When it reports true,
		// no ad is shown. Both run on the UI thread, where the dialog can be built.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example: after 45 seconds of play this check fails and the return ad is shown
				// without any rate prompt.
				if (showRateTimeMatch(UnityPlayerNativeActivity.this)) {
					//点main back 时 是否弹出强制评分系统，触发一定的使用时间之后遇到这个时机才强制弹出评分吧。
					if (Tool.showRateDialogIfNecessaryNoExit(UnityPlayerNativeActivity.this)) {
						return;
					}
				}
				showInterstitialAdMob(CommonConfig.ADMOB_RETURN_AD_ID);
			}
        });
	}
	
	public void showOnMainBackClick(String publishid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The message sent depends on whether Resources.fullScreen is set. Message 105 is
				// the same one closeMyFullScreen sends.
				if (Resources.fullScreen != null) {
					mAd.getHandler().sendEmptyMessage(105);
				} else {
					mAd.getHandler().sendEmptyMessage(3);
				}
			}
        });
	}

	public void showAdmob(String publishid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
        });
	}
	
	public void share(String publishid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds a plain-text send intent with the app title as subject and a store link
				// built from Tool.APP_PNAME. The chooser lets the user pick the target app.
				Intent share = new Intent(
						android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				// 添加分享内容标题
				share.putExtra(Intent.EXTRA_SUBJECT, Tool.APP_TITLE);
				// 添加分享内容
				share.putExtra(Intent.EXTRA_TEXT,
						"Motorcycle top speed racing game. Really funny and you must try! [" + Tool.APP_TITLE + "] - \n\n" + "https://play.google.com/store/apps/details?id="
								+ Tool.APP_PNAME + " \n\n");
				// 显示分享列表
				startActivity(Intent.createChooser(share, "Share"));
			}
        });
	}
	
	public void hideAdmob(String publishid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
        });
	}

	public void showOtherFun(String position, String urlfun, String open) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
        });
	}
	
	public void closeMyFullScreen(String data) {
        runOnUiThread(new Runnable() {
            public void run() {
            	// Posts the same handler message that showOnMainBackClick sends when
            	// Resources.fullScreen is set.
            	mAd.getHandler().sendEmptyMessage(105);
            }
        });
	}
	
	public void showMyFullScreen(String data) {
        runOnUiThread(new Runnable() {
            public void run() {
            	mAd.getHandler().sendEmptyMessage(104);
            }
        });
	}
	
    public void showFeatureView(String data) {
        runOnUiThread(new Runnable() {
            public void run() {
            	// The null check covers a call that arrives before setupFeatureAd has created the
            	// view.
            	if(mFeatureView != null) {
            		mFeatureView.setVisibility(View.VISIBLE);
            	}
            }
        });
	}

    public void hideFeatureView(String data) {
        runOnUiThread(new Runnable() {
            public void run() {
            	// Uses the same guard as showFeatureView, so hiding before setup does nothing.
            	if(mFeatureView != null) {
            		mFeatureView.setVisibility(View.GONE);
            	}
            }
        });
	}

	public void connectGameCenter(String data) {
        runOnUiThread(new Runnable() {
            public void run() {
            	// Sets the connect request, which allows onConnectionFailed to start the sign-in
            	// resolution if this attempt fails.
            	mGameCenter.connectGameCenter();
            }
        });
	}

	public void disconnectGameCenter(String data) {
        runOnUiThread(new Runnable() {
            public void run() {
            	// Signs out and disconnects only while connected, and clears the connect request
            	// either way.
            	mGameCenter.disconnectGameCenter();
            }
        });
	}

	public void showLeaderboards(String data) {
        runOnUiThread(new Runnable() {
            public void run() {
            	// When the client is not connected, this starts a connection, and onConnected
            	// reopens the leaderboards once it succeeds.
            	mGameCenter.showLeaderboards();
            }
        });
	}

	public void showAchievements(String data) {
        runOnUiThread(new Runnable() {
            public void run() {
            	// Works like showLeaderboards, but for the achievements screen.
            	mGameCenter.showAchievements();
            }
        });
	}

	/** The score comes as text. It is sent now when connected, else kept until the next connect. */
	public void updateHighScore(final String score) {
        // Parsing happens inside the posted task, so text that is not an integer throws
        // NumberFormatException on the UI thread. Example: "1500" with 1200 pending becomes 1500
        // and is sent and reset if connected, or saved if not.
        runOnUiThread(new Runnable() {
            public void run() {
            	mGameCenter.mOutbox.updateHighScore(Integer.parseInt(score));
            	mGameCenter.mOutbox.submitAllGameCenterData(mGameCenter);
            }
        });
	}
}
