/*
 * Exposes a static SharedState slot read through getInstance. It starts null and changes only when
 * the public field is written directly.
 */
package com.fast.vpn.vpnapp;

import android.annotation.TargetApi;

@TargetApi(14)
public class SharedInstanceStore {
    public static SharedState instance;

    public static SharedState getInstance() {
        return instance;
    }

    public static void setInstance(SharedState activityWatcher) {
    }

    /**
     * The state shared by the SDK's screens.
     */
    public static class SharedState {
    }
}
