/*
 * Each test builds a fresh UnityPlayerActivity, calls it as the game's scripts would, then idles
 * the main looper so that posted work runs before the asserts: ad loads and closes, connect
 * results and handler messages. Screens the activity starts are read back from its shadow. Ad
 * screens carry their ad unit in EXTRA_TEXT, while store and share screens carry a URI or a
 * chooser. Games.account, the leaderboard map, Resources.fullScreen and SharedPreferences outlive
 * one activity within a test. The rate and high-score tests rely on this to act as relaunches.
 */
package com.valbevik.motorcycle.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.ironsource.mobilcore.MobileCore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayer;
import com.valbevik.lib.MyPushIntentService;
import com.valbevik.lib.Resources;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Runs UnityPlayerActivity as Android starts it and calls it as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	/**
	 * The package name that the rate and share links must contain.
	 */
	private static final String GAME = "com.valbevik.motorcycle.game";

	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before
	public void start() {
		// Both are static. Without this reset, an account or score left by an earlier test would
		// connect at once or satisfy a later assert.
		Games.account = null;
		Games.Leaderboards.scores.clear();
		// setup() takes the activity through create, start and resume, as Android does at launch.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	/** The screen started last, null if none; the ones before it are dropped. */
	private IntentForResult next() {
		// Idling first lets posted loads and handler messages start their screens before they are
		// read.
		shadowOf(getMainLooper()).idle();
		IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
		// Started screens come off newest first. This empty loop pops the older ones, so the next
		// call sees only screens started after now.
		while (shadowOf(activity).getNextStartedActivityForResult() != null) {
		}
		return last;
	}

	private String nextAdUnit() {
		// Throws NullPointerException when no screen was started, which also fails the test.
		return next().intent.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static String adUnit(String unit) {
		// Builds the publisher-id/unit form that AD uses, e.g. "EXIT" gives
		// "ADMOB_PUBLISHER_ID/ADMOB_EXIT_AD_UNIT_ID".
		return "ADMOB_PUBLISHER_ID/ADMOB_" + unit + "_AD_UNIT_ID";
	}

	private static AlertDialog dialog() {
		// getLatestAlertDialog still returns a dialog after it is dismissed, so callers check
		// isShowing or identity.
		shadowOf(getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startShowsUnityFullscreenUnderTheHiddenFeatureView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The Unity view is the content frame's first child, and the feature view sits one
		// container deeper.
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		assertSame(content, activity.mFeatureView.getParent().getParent());
		assertEquals(View.GONE, activity.mFeatureView.getVisibility());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		PushAgent push = PushAgent.getInstance(activity);
		// Push must be enabled, started and routed to MyPushIntentService.
		assertTrue(push.enabled && push.started);
		assertEquals(MyPushIntentService.class, push.pushIntentServiceClass);
		// The enter ad shows as soon as its load runs, and the done ad is preloaded for later
		// calls.
		assertEquals(adUnit("ENTER"), nextAdUnit());
		assertTrue(activity.interstitialAdDone.isLoaded());
	}

	@Test
	public void lifecycleReachesUnityAndAnalytics() {
		UnityPlayer unity = activity.mUnityPlayer;
		controller.windowFocusChanged(true);
		// Gaining focus after resume must resume Unity, focus it and open the analytics session.
		// Losing focus and pausing must undo all three.
		assertTrue(unity.running && unity.focused && MobclickAgent.sessionOpen);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, unity.configuration.orientation);
		controller.windowFocusChanged(false).pause();
		assertFalse(unity.running || unity.focused || MobclickAgent.sessionOpen);
		controller.resume();
		assertTrue(unity.running && MobclickAgent.sessionOpen);
		// Destroy must make Unity quit.
		controller.pause().stop().destroy();
		assertTrue(unity.quit);
	}

	@Test
	public void keysTouchAndMotionReachUnity() {
		// Back key events go to Unity like any other key. Each dispatch must report the event
		// handled.
		KeyEvent typed = new KeyEvent(0, "gas", 0, 0);
		KeyEvent backDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent backUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
		assertTrue(activity.dispatchKeyEvent(typed));
		assertTrue(activity.dispatchKeyEvent(backDown));
		assertTrue(activity.dispatchKeyEvent(backUp));
		assertTrue(activity.onTouchEvent(touch));
		assertTrue(activity.onGenericMotionEvent(stick));
		// Unity must receive the same event objects in the order they were dispatched.
		assertEquals(Arrays.asList(typed, backDown, backUp, touch, stick), activity.mUnityPlayer.events);
	}

	@Test
	public void showMoreMyAppOpensThePublishersGamesInTheStore() {
		activity.showMoreMyApp(GAME);
		// The store search uses the configured publisher name, "Example Studio" here.
		assertEquals("market://search?q=pub:Example Studio", next().intent.getDataString());
	}

	@Test
	public void showAdDoneShowsTheDoneAdWhenLoadedElseMobileCores() {
		activity.showAdDone("");
		// Read without idling. The done ad was preloaded, so it shows at once, clears its loaded
		// flag and only posts its close and reload.
		assertEquals(adUnit("DONE"), shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
		activity.showAdInterstitial("");
		// The reload has not run yet, so showAdInterstitial falls back to MobileCore's screen.
		assertEquals(MobileCore.ACTION_SHOW, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		// Idling runs the reload, so the done ad is ready again for the next call.
		next();
		activity.showAdInterstitial("");
		assertEquals(adUnit("DONE"), nextAdUnit());
	}

	@Test
	public void showRateShowsTheRateDialogFromTheThirdLaunchUntilRated() {
		activity.showRate("");
		// This is the first launch: a count of 1 is below 3, so no dialog.
		assertNull(dialog());
		Robolectric.setupActivity(UnityPlayerActivity.class);
		// Two more launches raise the stored launch count to 3, which makes the dialog due.
		Robolectric.setupActivity(UnityPlayerActivity.class);
		activity.showRate("");
		AlertDialog rate = dialog();
		assertTrue(rate.isShowing());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Rating opens the store page and stores dontshowagain.
		assertEquals("market://details?id=" + GAME, next().intent.getDataString());
		activity.showRate("");
		// No new dialog appears: the latest is still the rated one, now dismissed.
		assertSame(rate, dialog());
		assertFalse(rate.isShowing());
	}

	@Test
	public void showAdBackToMainShowsTheReturnAdUntilAMinuteAfterResumeThenTheDueRateDialog() throws InterruptedException {
		// Two extra launches make the rate dialog due, as in the test above.
		Robolectric.setupActivity(UnityPlayerActivity.class);
		Robolectric.setupActivity(UnityPlayerActivity.class);
		// Advancing the clock before pause and resume sets the resume time a minute ahead of
		// start.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		controller.pause().resume();
		activity.showAdBackToMain("");
		// One minute after resume, the return ad still shows and no dialog appears.
		assertEquals(adUnit("RETURN"), nextAdUnit());
		assertNull(dialog());
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		// Two minutes after resume, the call comes from a thread other than main. The due rate
		// dialog must appear once the main looper idles, and no ad screen may start.
		Thread unity = new Thread(() -> activity.showAdBackToMain(""));
		unity.start();
		unity.join();
		assertTrue(dialog().isShowing());
		assertNull(next());
	}

	@Test
	public void showOnMainBackClickClosesTheFullScreenElseAsksToQuit() {
		activity.showMyFullScreen("");
		shadowOf(getMainLooper()).idle();
		// With the promotion up, back closes it and asks nothing.
		activity.showOnMainBackClick("");
		assertNull(dialog());
		assertNull(Resources.fullScreen);
		activity.showOnMainBackClick("");
		// The second back press asks to quit, and Quit shows the exit ad and then finishes.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(adUnit("EXIT"), nextAdUnit());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOffersTheAppsTitleAndStoreLink() {
		activity.share("");
		Intent chooser = next().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent: the subject is the app title, and the text holds the
		// bracketed title and the https store link.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Motorcycle Game", share.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("[Motorcycle Game]"));
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=" + GAME));
	}

	@Test
	public void myFullScreenShowsOverTheGameAndCloses() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		activity.showMyFullScreen("");
		shadowOf(getMainLooper()).idle();
		assertSame(content, Resources.fullScreen.getParent());
		activity.closeMyFullScreen("");
		shadowOf(getMainLooper()).idle();
		assertNull(Resources.fullScreen);
		// What remains is the Unity view and the feature view's container.
		assertEquals(2, content.getChildCount());
	}

	@Test
	public void featureViewShowsAndHides() {
		activity.showFeatureView("");
		assertEquals(View.VISIBLE, activity.mFeatureView.getVisibility());
		activity.hideFeatureView("");
		assertEquals(View.GONE, activity.mFeatureView.getVisibility());
	}

	@Test
	public void connectGameCenterOpensSignInWhoseResultConnects() {
		activity.connectGameCenter("");
		IntentForResult signIn = next();
		assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.intent.getAction());
		Games.account = "Rider";
		// With no account at first, connect failed and opened sign-in. Setting the account before
		// RESULT_OK lets the reconnect that follows succeed.
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.mGameCenter.isConnected());
		activity.disconnectGameCenter("");
		// Disconnect signs out.
		assertNull(Games.account);
		assertFalse(activity.mGameCenter.isConnected());
		Games.account = "Rider";
		activity.connectGameCenter("");
		shadowOf(getMainLooper()).idle();
		// With an account already set, connect succeeds without sign-in. Stopping the activity
		// then disconnects.
		controller.pause().stop();
		assertFalse(activity.mGameCenter.isConnected());
		// Games.signOut throws on an unconnected client, so this disconnect on a stopped activity
		// must not reach it.
		activity.disconnectGameCenter("");
	}

	@Test
	public void cancelledSignInShowsTheErrorAndAnotherConnectAsksAgain() {
		activity.connectGameCenter("");
		IntentForResult signIn = next();
		activity.connectGameCenter("");
		// A second connect while sign-in is still open must start nothing.
		assertNull(next());
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		// A cancelled sign-in shows signin_other_error and leaves the client unconnected.
		assertEquals(activity.getString(R.string.signin_other_error), shadowOf(dialog()).getMessage());
		assertFalse(activity.mGameCenter.isConnected());
		activity.connectGameCenter("");
		// After the cancel, connect may open sign-in again.
		assertNotNull(next());
	}

	@Test
	public void leaderboardsAndAchievementsOpenAfterTheConnectTheyStart() {
		Games.account = "Rider";
		activity.showLeaderboards("");
		activity.showAchievements("");
		// Neither call can open its screen before connecting. Once the connect completes, the
		// newest screen started must be the leaderboards.
		IntentForResult leaderboards = next();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
		assertNull(next());
		activity.showAchievements("");
		// Once connected, achievements open directly.
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", next().intent.getAction());
	}

	@Test
	public void bestOfflineScoreIsKeptAcrossLaunchesAndSubmittedOnConnect() {
		String leaderboard = activity.getString(R.string.leaderboard_highscore);
		activity.updateHighScore("120");
		// Offline, only the best score is kept: 120, not the lower 90.
		activity.updateHighScore("90");
		controller.pause().stop().destroy();
		UnityPlayerActivity relaunched = Robolectric.setupActivity(UnityPlayerActivity.class);
		// The kept score survives destroy and relaunch, but nothing is submitted before
		// connecting.
		assertTrue(Games.Leaderboards.scores.isEmpty());
		Games.account = "Rider";
		relaunched.connectGameCenter("");
		shadowOf(getMainLooper()).idle();
		// Connecting submits the kept 120.
		assertEquals(Long.valueOf(120), Games.Leaderboards.scores.get(leaderboard));
		relaunched.updateHighScore("150");
		// Once connected, a better score goes straight to the leaderboard.
		assertEquals(Long.valueOf(150), Games.Leaderboards.scores.get(leaderboard));
		// A later launch finds the outbox empty, so the submitted score was cleared from storage.
		assertTrue(Robolectric.setupActivity(UnityPlayerActivity.class).mGameCenter.mOutbox.isEmpty());
	}
}
