package com.valbevik.lib;

/**
 * Settings of the host app. UnityPlayerNativeActivity fills them in its static block, before the
 * ads are built from them.
 */
public class CommonConfig {
	public static String SAVE_IMG_DIR;
	//Admob
	public static String ADMOB_BANNER_AD_ID;
	public static String ADMOB_DONE_AD_ID;
	public static String ADMOB_ENTER_AD_ID;
	public static String ADMOB_EXIT_AD_ID;
	public static String ADMOB_RETURN_AD_ID;
	public static String ADMOB_PUBLISH_ID = "ADMOB_PUBLISHER_ID";

	//Other
	public static String PUB_NAME;
	public static boolean DEBUG;
}
