/*
 * Reacts to screen broadcasts. On unlock it resets auto-disconnect, refreshes remote configuration
 * and may open a floating window. On screen off it starts the auto-disconnect timer. The window
 * check runs only while the VPN is disconnected and the app is not in the foreground. It reads and
 * writes day-scoped flags in UserPrefs that can suppress the window for the current day.
 */
package com.fast.vpn.vpnapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.floatingwindow.FloatingWindowActivity;

public class ScreenStateReceiver extends BroadcastReceiver {

    public final void showFloatingWindowIfNeeded() {
        if (VpnApi.isConnected()) {
            return;
        }

        // Day stamps use only the day of the month, so the first check on a new day clears both
        // suppression flags. The same day number in a later month counts as the same day.
        if (UserPrefs.getInt("FLOATING_WINDOW_DATE", 0) != TimeFormatUtil.getDayOfMonth()) {
            UserPrefs.putBooleanCommit("DISCONNECT_DIALOG_STATE", false);
            UserPrefs.putBooleanCommit("FLOATING_WINDOW_STATE", false);
            UserPrefs.putIntCommit("FLOATING_WINDOW_DATE", TimeFormatUtil.getDayOfMonth());
        }

        if (UserPrefs.getBoolean("DISCONNECT_DIALOG_STATE", false)) {
            return;
        }

        // The foreground check comes after the date reset, so the flags still roll over even when
        // the window is not shown.
        if (ActivityLifecycleListener.isForeground()) {
            return;
        }
        if (UserPrefs.getBoolean("FLOATING_WINDOW_STATE", false)) {
            return;
        }

        // The first check stores today as the start day and then returns, so the window can appear
        // only on a later day-of-month value. For example, with a start of 5, a check on day 5
        // returns and a check on day 6 continues.
        int startDate = UserPrefs.getInt("FLOATING_WINDOW_START_DATE", 0);
        if (startDate == 0) {
            UserPrefs.putIntCommit("FLOATING_WINDOW_START_DATE", TimeFormatUtil.getDayOfMonth());
            startDate = TimeFormatUtil.getDayOfMonth();
        }
        if (startDate == TimeFormatUtil.getDayOfMonth()) {
            return;
        }

        AnalyticsTracker
                .getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("ProxyWindow");

        BackgroundLauncher.getInstance(FastVpnApplication.getContext())
                .openActivity(FloatingWindowActivity.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // Unlocking resets any pending auto-disconnect before the configuration refreshes and
            // the window check run.
            AutoDisconnectManager.getInstance(context).resetAutoDisconnect();

            RemoteConfigManager.getInstance().fetchConfig();
            SdkFacade.fetchConfig();

            // show floating window if disconnected
            showFloatingWindowIfNeeded();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            AutoDisconnectManager.getInstance(context).startTimer();
        }
    }
}
