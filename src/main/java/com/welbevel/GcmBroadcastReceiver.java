/*
 * Receives Google Cloud Messaging broadcasts and turns each payload message into a system
 * notification. onReceive asks GoogleCloudMessaging for the message type. Send-error and deleted
 * types are dropped, and any other type passes the "price" extra to sendNotification. onReceive
 * stores the context in ctx first because sendNotification reads the context only from that field.
 * Tapping the notification opens StartUpScreen.
 */
package com.welbevel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends BroadcastReceiver {

	static final String TAG = "j02";

	/**
	 * Every notification posted by sendNotification uses this same id, so a new message replaces
	 * the one still shown instead of adding a second.
	 */
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	Context ctx;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "GcmBroadcastReceiver 01");
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
		ctx = context;
		// The type comes from the received intent itself. ctx is already set, so the later
		// sendNotification call has a context to work with.
		String messageType = gcm.getMessageType(intent);
		Log.d(TAG, "GcmBroadcastReceiver 02 : " + messageType);
		// Only these two types are dropped without a notification. Any other value, including an
		// ordinary message, falls to the else branch.
		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
		} else {
			Log.d(TAG, "GcmBroadcastReceiver 03 : " + intent.getExtras().toString());
			Log.d(TAG, "GcmBroadcastReceiver 03 : " + intent.getExtras().getString("price"));
			// Only the "price" extra reaches the user. It becomes the ticker, the collapsed text
			// and the expanded big-text body.
			sendNotification(intent.getExtras().getString("price"));
		}
		// RESULT_OK is set for every message type, including the dropped ones.
		this.setResultCode(Activity.RESULT_OK);
	}

	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		// Request code 0 and flags 0, so each notification opens a fresh StartUpScreen activity
		// intent.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, StartUpScreen.class), 0);
		String title = ctx.getString(R.string.app_name);
		// DEFAULT_ALL applies the system default sound, vibration and lights. The app name is the
		// title.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
				.setSmallIcon(R.drawable.launcher_icon)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setTicker(msg)
				.setContentText(msg).setDefaults(Notification.DEFAULT_ALL);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void generateNotification(Context context, String message) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context, StartUpScreen.class);
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		Notification n = new Notification.Builder(context)
				.setContentTitle(title)
				.setContentText(message)
				.setSmallIcon(R.drawable.launcher_icon)
				.setContentIntent(intent)
				.setAutoCancel(true)
				.setStyle(new Notification.BigTextStyle().bigText(message))
				.setTicker(message)
				.setDefaults(Notification.DEFAULT_ALL).build();

		notificationManager.notify(0, n);
	}
}
