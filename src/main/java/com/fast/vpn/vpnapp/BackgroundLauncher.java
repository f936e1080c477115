/*
 * One PendingIntent for the target activity serves as both the tap action and the full-screen
 * intent of a high-priority notification. The activity is then also started directly. A single
 * lazily created instance holds the application context and notification manager, and
 * cancelNotification removes that notice by its fixed id.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Opens a screen from the background (the disconnect notice, the floating window reminder). The
 * screen is started directly and also offered as a heads-up notification, for systems that block
 * background starts; the screen cancels that notification when it opens.
 */
public class BackgroundLauncher {

    public static final int NOTIFY_ID = 1026;
    public static final String CHANNEL_ID = "VpnNotice";

    public static BackgroundLauncher instance;
    public final Context appContext;
    public final NotificationManager notificationManager;

    public BackgroundLauncher(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only the first call's context is used; later calls return the cached instance whatever
     * context they pass.
     */
    public static synchronized BackgroundLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundLauncher(context);
        }
        return instance;
    }

    public void openActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(appContext, activityClass);
        // NEW_TASK is required because the start comes from an application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fixed request code with FLAG_UPDATE_CURRENT makes repeated calls for the same
        // activity reuse and update one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist only from Android 8.0, and recreating an existing channel id does not
        // change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.statusbar_line)
                .setContentTitle(appContext.getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();
        // Posting under the fixed NOTIFY_ID replaces any earlier notice instead of stacking
        // another.
        notificationManager.notify(NOTIFY_ID, notification);
        appContext.startActivity(intent);
    }

    public void cancelNotification() {
        notificationManager.cancel(NOTIFY_ID);
    }
}
