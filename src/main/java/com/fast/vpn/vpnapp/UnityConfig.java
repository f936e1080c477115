package com.fast.vpn.vpnapp;

/**
 * Unity Ads settings that the native show bridge reads.
 */
public class UnityConfig {

    public long showTimeoutMillis = 5000L;

    public long getTimeout() {
        return showTimeoutMillis;
    }
}
