package com.valbevik.lib;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * The push agent starts this service with each pushed message, its title in EXTRA_TITLE and its
 * text in EXTRA_TEXT. It shows the message as a notification that opens the game.
 */
public class MyPushIntentService extends IntentService {
	private static final String CHANNEL = "push";

	public MyPushIntentService() {
		super("MyPushIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent openGame = PendingIntent.getActivity(this, 0,
				getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		manager.notify(0, new Notification.Builder(this, CHANNEL)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(intent.getStringExtra(Intent.EXTRA_TITLE))
				.setContentText(intent.getStringExtra(Intent.EXTRA_TEXT))
				.setContentIntent(openGame)
				.setAutoCancel(true)
				.build());
	}
}
