package com.fast.vpn.vpnapp;

/**
 * Only onStateChanged must be implemented; the other callbacks do nothing unless overridden.
 */
public abstract class VpnStateListener2 {

    public abstract void onStateChanged(AbstractAdLoader adLoader);

    public void onLog(String message, int level) {
    }

    public void onStarted() {
    }

    public void onStopped() {
    }

    public void onFailed() {
    }
}
