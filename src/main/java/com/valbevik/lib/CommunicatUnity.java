/*
 * One call per action the game's scripts ask for: ads, rating, sharing, the full-screen promotion
 * and feature view, Play Games sign-in, leaderboards and achievements. The tests pass an empty
 * string wherever the argument is not used.
 */
package com.valbevik.lib;

/**
 * The calls that the game's scripts make on the host activity, each with String arguments.
 */
public interface CommunicatUnity {
	void showMoreMyApp(String packageName);
	void showAdInterstitial(String publishid);
	void showAdDone(String publishid);
	void showRate(String publishid);
	void showAdBackToMain(String publishid);
	void showOnMainBackClick(String publishid);
	void showAdmob(String publishid);
	void share(String publishid);
	void hideAdmob(String publishid);
	void showOtherFun(String position, String urlfun, String open);
	void closeMyFullScreen(String data);
	void showMyFullScreen(String data);
	void showFeatureView(String data);
	void hideFeatureView(String data);
	void connectGameCenter(String data);
	void disconnectGameCenter(String data);
	void showLeaderboards(String data);
	void showAchievements(String data);
	/**
	 * The score arrives as decimal text, such as "120".
	 */
	void updateHighScore(String score);
}
