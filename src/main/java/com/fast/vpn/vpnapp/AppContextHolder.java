/*
 * Keeps process-wide static references to the application, a context and a channel string. Each
 * setter replaces the stored value, so each getter returns null until its matching setter has run.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

import javax.security.auth.x500.X500Principal;

public class AppContextHolder {

    /**
     * These static fields are shared by every caller and are not synchronized, so set them before
     * readers on other threads rely on them.
     */
    public static Context appContext;
    public static String appChannel;
    public static Application application;

    static {
        new X500Principal("CN=Android Debug,O=Android,C=US");
    }

    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }

    public static void setAppChannel(String appChannel) {
        AppContextHolder.appChannel = appChannel;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void trackActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
    }

    public static Application getApplication() {
        return application;
    }

    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext;
    }
}
