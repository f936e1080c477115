/*
 * Shows a long-duration toast immediately, from either literal text or a string resource id.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showToastRes(Context context, @StringRes int resid) {
        Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
    }
}
