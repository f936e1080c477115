/*
 * Static fields shared app-wide: connected starts true until a loss is reported, and changeCount
 * only grows, by one per onNetworkChanged call.
 */
package com.fast.vpn.vpnapp;

/**
 * Keeps what the network callback last reported.
 */
public class NetworkStateHandler {

    public static boolean connected = true;
    public static int changeCount;

    public static void onNetworkLost() {
        connected = false;
    }

    public static void onNetworkAvailable() {
        connected = true;
    }

    public static void onNetworkChanged() {
        changeCount++;
    }
}
