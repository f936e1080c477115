package com.fast.vpn.vpnapp;

/**
 * Callback for a placement config request: it failed, or a new config was applied.
 */
public interface ConfigRequestListener {

    void onRequestFailed();

    void onConfigApplied();
}
