/*
 * Receives a speed test's ping and speed readings, each as a float.
 */
package com.fast.vpn.vpnapp;

public interface SpeedTestListener {
    void onPing(float pingMillis);
    void onPeakSpeed(float speed);
    void onSpeed(float speed);
    void onBestPing(float pingMillis);
}
