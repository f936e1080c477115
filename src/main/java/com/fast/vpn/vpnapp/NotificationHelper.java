/*
 * Holds the display state of the VPN's ongoing notification and renders it. Chainable setters
 * store the speed, title and VIP choice. show then builds new RemoteViews, picking the layout from
 * the NOTIFICATION_SPEED preference and the VIP flag, fills the texts and button icon, and posts
 * notification id 1025 only when the NOTIFICATION_OPEN preference allows; cancel removes the same
 * id. The button sends a broadcast to NotificationReceiver. One instance is shared through
 * getInstance and keeps the application context.
 */
package com.fast.vpn.vpnapp;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fast.vpn.vpnapp.receiver.NotificationReceiver;

public class NotificationHelper {

    public Context context;
    public OngoingNotification notifier;
    public RemoteViews remoteViews;
    public boolean connected;
    public boolean useVipIcon;
    /**
     * The speed fields start empty, so a render before setSpeed shows blank text rather than the
     * string null.
     */
    public String uploadValue = "";
    public String downloadValue = "";
    public String uploadUnit = "";
    public String downloadUnit = "";
    public boolean showSpeed;
    public String title = "";
    /**
     * Set when the notification's button asks for a connect while the VPN is off; MainActivity
     * replays it as a click on its connect button.
     */
    public boolean pendingConnect;
    public static NotificationHelper instance;

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        notifier = new OngoingNotification(context);
        notifier.setChannelId("Vpn");
        notifier.setChannelName("Vpn");
    }

    /**
     * 刷新速度
     *
     * @param downloadValue 下载数值
     * @param downloadUnit 下载单位
     * @param uploadValue 上传数值
     * @param uploadUnit 上传单位
     */
    public NotificationHelper setSpeed(String downloadValue, String downloadUnit, String uploadValue, String uploadUnit) {
        this.downloadValue = downloadValue;
        this.uploadValue = uploadValue;
        this.uploadUnit = uploadUnit;
        this.downloadUnit  = downloadUnit;
        return this;
    }

    public void show() {
        // Views are rebuilt on every show, even when the preference keeps the notification hidden.
        buildRemoteViews();
        if (notifier != null && UserPrefs.getBoolean("NOTIFICATION_OPEN", true)) {
            // 1025 is also the id cancel uses, so both must change together.
            notifier.show(1025);
        }
    }

    public void cancel() {
        if (notifier != null) {
            notifier.cancel(1025);
        }
    }

    public final PendingIntent createClickIntent() {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(context.getPackageName() + ".notification_turn_click");
        // A fixed request code with FLAG_UPDATE_CURRENT makes each rebuild reuse one PendingIntent
        // and refresh its contents.
        return PendingIntent.getBroadcast(context, 1035, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public NotificationHelper setUseVipIcon(boolean useVipIcon) {
        this.useVipIcon = useVipIcon;
        return this;
    }

    public final void buildRemoteViews() {
        // 如果VIP且显示网速
        showSpeed = UserPrefs.getBoolean("NOTIFICATION_SPEED", true);
        // Layout vpn2 needs both speed display and VIP; any other combination uses vpn3.
        if (showSpeed && useVipIcon) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_vpn2);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_vpn3);
        }
        notifier.setRemoteViews(remoteViews);
        updateRemoteViews();
    }

    public final void updateRemoteViews() {
        if (remoteViews != null) {
            if (showSpeed) {
                // Value and unit are joined without a space, e.g. 1.2 and MB/s give 1.2MB/s.
                remoteViews.setTextViewText(R.id.tv_download, downloadValue + downloadUnit);
                remoteViews.setTextViewText(R.id.tv_upload, uploadValue + uploadUnit);
            }
            // 如果是vip
            if (useVipIcon) {
                remoteViews.setImageViewResource(R.id.notification_button, R.mipmap.icon_notification_vip_connected);
            } else {
                remoteViews.setImageViewResource(R.id.notification_button, R.mipmap.ic_notification_connected);
                // Without VIP the title is reset to the app name, so a title from setTitle only
                // shows on VIP renders.
                title = context.getString(R.string.app_name);
            }
            remoteViews.setTextViewText(R.id.tv_connect_status, title);
            remoteViews.setOnClickPendingIntent(R.id.notification_button, createClickIntent());
        }
    }

    public NotificationHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isPendingConnect() {
        return pendingConnect;
    }

    public void setPendingConnect(boolean pendingConnect) {
        this.pendingConnect = pendingConnect;
    }
}
