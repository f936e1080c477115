/*
 * Receives resets and numbered state changes; fromUser marks the changes the user caused.
 */
package com.fast.vpn.vpnapp;

public interface BillingStateListener {

    void onReset();
    void onStateChanged(int state, boolean fromUser);
}
