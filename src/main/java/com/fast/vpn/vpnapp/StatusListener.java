package com.fast.vpn.vpnapp;

/**
 * Adds text message and integer progress callbacks to LifecycleCallback.
 */
public interface StatusListener extends LifecycleCallback<FloatValueListener> {
    void onMessage(String msg);

    void onProgress(int process);
}
