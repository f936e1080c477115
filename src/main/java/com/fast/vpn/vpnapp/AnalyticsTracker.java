/*
 * Sends each analytics event to both the Facebook app-events logger and Firebase Analytics, with
 * the same name and parameter bundle. getInstance creates one shared instance on first use. Every
 * logging method ends in that same pair of calls: logSimpleEvent passes no parameters, and
 * logEventWithParam wraps a single string pair.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    public static AnalyticsTracker instance;

    public final Context appContext;
    public final AppEventsLogger facebookLogger;

    public AnalyticsTracker(Context context) {
        // Keeping the application context means the long-lived instance never holds an Activity it
        // was given; Firebase is looked up through it on each call.
        appContext = context.getApplicationContext();
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    /**
     * Only the first caller's context builds the instance; contexts passed in later calls are
     * ignored.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker(context);
                }
            }
        }
        return instance;
    }

    public void logEvent(String eventName, Bundle bundle) {
        facebookLogger.logEvent(eventName, bundle);
        FirebaseAnalytics.getInstance(appContext).logEvent(eventName, bundle);
    }

    public void logSimpleEvent(String eventName) {
        facebookLogger.logEvent(eventName,null);
        FirebaseAnalytics.getInstance(appContext).logEvent(eventName,null);
    }

    public void logEventWithParam(String eventName, String paramName, String paramValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paramName, paramValue);
        logEvent(eventName, bundle);
    }
}
