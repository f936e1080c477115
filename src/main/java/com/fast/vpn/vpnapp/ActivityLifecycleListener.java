/*
 * Tracks whether the app is in the foreground by counting activities between onActivityStarted and
 * onActivityStopped. The count is static, so every instance shares it, and both query methods read
 * that one value. It only reflects reality once registered as the application's lifecycle
 * callbacks.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so the app knows whether it is in the foreground.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public static int startedCount;

    public static boolean isForeground() {
        return startedCount > 0;
    }

    public static boolean isAppForeground() {
        return isForeground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop with no matching start, such as one from registering after an
        // activity had started, cannot push the count negative.
        startedCount = Math.max(0, startedCount - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
