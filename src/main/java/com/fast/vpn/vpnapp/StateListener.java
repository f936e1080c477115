package com.fast.vpn.vpnapp;

/**
 * Callback for something being shown and later dismissed.
 */
public interface StateListener {

    void onShown();

    void onDismissed();
}
