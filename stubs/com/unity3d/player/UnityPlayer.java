// Stand-in for the Unity engine's player view: no engine runs here. It keeps the state the
// host activity hands it, so that a run can see what reached Unity.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InputEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {
	public final List<InputEvent> events = new ArrayList<InputEvent>();
	public boolean running, focused, quit;
	public Configuration configuration;
	private final Bundle mSettings = new Bundle();

	public UnityPlayer(Context context) {
		super(context);
	}

	public Bundle getSettings() {
		return mSettings;
	}

	public void pause() {
		running = false;
	}

	public void resume() {
		running = true;
	}

	public void quit() {
		quit = true;
	}

	public void configurationChanged(Configuration newConfig) {
		configuration = newConfig;
	}

	public void windowFocusChanged(boolean hasFocus) {
		focused = hasFocus;
	}

	/** Unity takes every event. */
	public boolean injectEvent(InputEvent event) {
		events.add(event);
		return true;
	}
}
