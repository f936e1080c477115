package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user that the server list refused this device's IP address.
 */
public class BlackListHelper {

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ip_blacklisted)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
