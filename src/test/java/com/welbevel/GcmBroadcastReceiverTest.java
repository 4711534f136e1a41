/*
 * Robolectric tests that deliver a GCM RECEIVE broadcast to the app's package and check what
 * GcmBroadcastReceiver posts to the shadow NotificationManager. A message's "price" extra becomes
 * the notification text under the app name, and tapping the notification starts StartUpScreen. A
 * message of type "deleted_messages" posts nothing.
 */
package com.welbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager notificationManager = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void aPushMessageShowsItsPriceAndOpensTheApp() {
		push(new Intent().putExtra("price", "New issue out now"));
		// The notification is looked up under the receiver's own NOTIFICATION_ID constant, so the
		// test follows that id if it changes.
		Notification notification = shadowOf(notificationManager).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("New issue out now", shadowOf(notification).getContentText());
		assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(StartUpScreen.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void deletedMessagesPostNothing() {
		push(new Intent().putExtra("message_type", "deleted_messages").putExtra("price", "gone"));
		assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
	}

	private void push(Intent intent) {
		// The action, category and package direct the broadcast to this app's receiver. Idling the
		// main looper afterwards runs its onReceive before the assertions.
		context.sendBroadcast(intent.setAction("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("com.welbevel").setPackage("com.welbevel"));
		ShadowLooper.idleMainLooper();
	}
}
