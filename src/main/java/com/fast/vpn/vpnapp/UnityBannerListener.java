package com.fast.vpn.vpnapp;

public interface UnityBannerListener  {
    /**
     * Receives a banner failure as a message string.
     */
    void onUnityBannerError(String message);
}
