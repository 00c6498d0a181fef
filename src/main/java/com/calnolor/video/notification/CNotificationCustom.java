package com.calnolor.video.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cmcc.mobilevideoch.R;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusApplication;

/**
 * Shows and removes the app's notifications.
 */
public class CNotificationCustom {

	private static CNotificationCustom m_instance = null;

	public static CNotificationCustom getInstance() {
		if (null == m_instance) {
			m_instance = new CNotificationCustom();
		}
		return m_instance;
	}

	private NotificationManager getManager() {
		return (NotificationManager) VenusApplication.getInstance().getSystemService(
				Context.NOTIFICATION_SERVICE);
	}

	public void DeleteNotification(int id) {
		getManager().cancel(id);
	}

	/**
	 * iconFile is a downloaded picture, or null for none. Sound and vibration play only when their
	 * flags are set; enableHide 0 keeps the notification from being cleared. A click opens the video
	 * activity with the given action.
	 */
	public void ShowNotificationStandardText(int id, String tick, String title, String subTitle,
			String iconFile, int enableSound, int enableVibrate, int enableHide, String content,
			String action) {
		Context context = VenusApplication.getInstance();
		Intent intent = new Intent(context, VenusActivity.class);
		intent.setAction(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.icon);
		builder.setTicker(tick);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		if (iconFile != null) {
			Bitmap icon = BitmapFactory.decodeFile(iconFile);
			if (icon != null) {
				builder.setLargeIcon(icon);
			}
		}
		int defaults = 0;
		if (enableSound != 0) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (enableVibrate != 0) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		builder.setDefaults(defaults);
		Notification notification = builder.build();
		if (0 == enableHide) {
			notification.flags |= Notification.FLAG_NO_CLEAR;
		}
		getManager().notify(id, notification);
	}
}
