package com.fast.vpn.vpnapp;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the current screen.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
