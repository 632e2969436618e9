package com.valbevik.motorcycle.game;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
