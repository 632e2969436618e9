package com.valbevik.lib;

import android.view.View;

/**
 * What the ads share: the full-screen promotion while it shows, null otherwise.
 */
public class Resources {
	public static View fullScreen;
}
