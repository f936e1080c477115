package com.fast.vpn.vpnapp;

/**
 * Only onAdLoaded must be implemented; the other callbacks do nothing unless overridden.
 */
public abstract class AdEventListener {

    public abstract void onAdLoaded(AbstractAdLoader adLoader);

    public void onAdError(String message, int code) {
    }

    public void onAdShown() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
