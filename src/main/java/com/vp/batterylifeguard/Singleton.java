/*
 * Application subclass holding app-wide helpers: broadcasts limited to this package, posting and
 * cancelling the ongoing battery notification, and turning a percent of screen width into pixels.
 * The battery notification always uses BATTERY_NOTIFICATION_ID. A later post therefore replaces
 * it, and cancelNotification with that id removes it.
 */
package com.vp.batterylifeguard;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sigma.apps.batteryvoicealert.R;

/**
 * The application: app-wide broadcasts, the battery notification and screen measures.
 */
public class Singleton extends Application {

    /**
     * The id under which the battery notification is posted and cancelled.
     */
    static final int BATTERY_NOTIFICATION_ID = 20170206;

    /**
     * Flags for opening a screen from an activity, a receiver or a service alike.
     */
    public static int getNotificationFlags() {
        return Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    /**
     * Sends the action to the app's own registered receivers.
     */
    public void sendAppBroadcast(String action) {
        // setPackage limits delivery to receivers inside this app, so other apps never get these
        // actions.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    /**
     * Posts, or updates, the ongoing notification with the battery's percentage and status.
     */
    public void sendBatteryNotification(Context context, BatteryInfo batteryInfo) {
        // setOngoing keeps the user from swiping the notification away. The text is the
        // percentage, a space and the status text, for example "41%" followed by the status.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_lock_idle_charging)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(batteryInfo.getPercentage() + " " + batteryInfo.getStatusText())
                .setOngoing(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id updates the existing notification instead of adding a
        // second one.
        manager.notify(BATTERY_NOTIFICATION_ID, notification);
    }

    /**
     * Cancels whatever notification this app posted under id.
     */
    public void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * That percent of the activity's screen width, in pixels.
     */
    public float percentOfScreenWidth(Activity activity, float percent) {
        // Example: on a 1080-pixel-wide display, percent 25 gives 1080 * 25 / 100 = 270 pixels;
        // the float divisor keeps fractions.
        return activity.getResources().getDisplayMetrics().widthPixels * percent / 100f;
    }
}
