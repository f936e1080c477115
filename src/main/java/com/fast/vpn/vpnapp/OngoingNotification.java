/*
 * Builds and posts an ongoing notification whose body is a caller-supplied RemoteViews and whose
 * tap reopens the splash screen. Callers set channelId, channelName and remoteViews before calling
 * show. Each show builds a new notification and posts it under the given id, and cancel removes it
 * by that same id. On Android 8.0 and above, each build also registers a channel with those
 * settings that has no lights, vibration or sound.
 */
package com.fast.vpn.vpnapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fastvpn.vpnfasterpower.R;

/****
 * 持续通知工具
 * - 用于显示持续通知
 */
public class OngoingNotification {

    public Context appContext;
    public NotificationManager notificationManager;

    public String channelId;

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String channelName;
    public RemoteViews remoteViews;

    /**
     * Keeps the application context so the builder and pending intent do not hold on to the
     * caller's activity; the system manager may be null, which show and cancel check.
     */
    public OngoingNotification(Context context) {
        this.appContext = context.getApplicationContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void show(int notifyId) {
        Notification notification = buildNotification();
        if (notificationManager != null) {
            notificationManager.notify(notifyId, notification);
        }
    }

    public void cancel(int notifyId) {
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
        }
    }

    public final Notification buildNotification() {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel whose id already exists updates only its name and description,
            // so the sound and importance settings here take effect only the first time.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            // A zero-length pattern, together with enableVibration(false) and a null sound, keeps
            // the channel silent.
            notificationChannel.setVibrationPattern(new long[]{0L});
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(notificationChannel);
            // 8.0+ 需要通知渠道
            notification = new NotificationCompat.Builder(appContext, channelId)
                    .setSmallIcon(R.drawable.statusbar_line)
                    .setCustomContentView(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(createContentIntent())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOngoing(true)
                    .setChannelId(channelId)
                    .setAutoCancel(false)
                    .build();
        } else {
            // Below 8.0 there are no channels; setContent supplies the custom view in the same way
            // that setCustomContentView does in the branch above.
            notification = new NotificationCompat.Builder(appContext, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.statusbar_line)
                    .setContentIntent(createContentIntent())
                    .setContent(remoteViews)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .build();
        }
        return notification;
    }

    /**
     * The intent uses the MAIN action and LAUNCHER category with CLEAR_TASK, so a tap restarts the
     * app's task at the splash screen.
     */
    public PendingIntent createContentIntent() {
        Intent contentIntent = new Intent(appContext, SplashActivity.class);
        contentIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        contentIntent.setAction(Intent.ACTION_MAIN);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code is the current time cast to int, so separate calls usually get
        // different codes and so different PendingIntents, rather than updating one shared intent.
        return PendingIntent.getActivity(appContext, (int) System.currentTimeMillis(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }
}
