package com.fast.vpn.vpnapp;

/**
 * Starts the ping of a host and the download measured for an app's uid, reporting to one
 * SpeedTestListener.
 */
public interface SpeedTester extends LifecycleCallback<SpeedTestListener> {
    void startPing(String host);

    void startDownload(int uid);
}
