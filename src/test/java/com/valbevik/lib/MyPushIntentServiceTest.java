/*
 * Creates MyPushIntentService through Robolectric and hands it a pushed message with title and
 * text extras. It then reads back the notification that the shadow NotificationManager recorded
 * and checks its texts and where tapping it leads.
 */
package com.valbevik.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.valbevik.motorcycle.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {
	@Test
	public void pushedMessageShowsANotificationThatOpensTheGame() {
		Intent message = new Intent().putExtra(Intent.EXTRA_TITLE, "New track").putExtra(Intent.EXTRA_TEXT, "Race it now");
		MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class).create().get();
		service.onHandleIntent(message);
		// get(0) fits because the service posts under one fixed id, and each test starts with an
		// empty list.
		Notification shown = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("New track", shadowOf(shown).getContentTitle());
		assertEquals("Race it now", shadowOf(shown).getContentText());
		// The content intent wraps the package's launch intent, so its component names
		// UnityPlayerActivity.
		assertEquals(UnityPlayerActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
