/*
 * Forwards each event name to AnalyticsTracker, which is looked up anew on every call with the
 * application context. The lazily created singleton itself keeps no state.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.base.FastVpnApplication;

/**
 * Logs the SDK's own events through the app's analytics.
 */
public class EventLogger {

    public static EventLogger instance;

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void logEvent(String name) {
        AnalyticsTracker.getInstance(FastVpnApplication.getContext()).logSimpleEvent(name);
    }
}
