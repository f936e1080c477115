/*
 * Builds the share text from a string resource and hands it to the system chooser as a plain-text
 * send intent.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the app's store link through the apps that can send text.
 */
public class ShareHelper {

    public static void share(Activity activity) {
        // share_text gets the app name as its first argument and the store link, built from this
        // package name, as its second.
        String text = activity.getString(R.string.share_text, activity.getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.transfer_home)));
    }
}
