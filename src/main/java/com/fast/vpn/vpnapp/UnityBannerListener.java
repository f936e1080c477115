/*
 * Receives banner lifecycle events, each identified by placement id; loaded also hands over the
 * banner view, and errors carry only a message.
 */
package com.fast.vpn.vpnapp;

public interface UnityBannerListener  {
    void onUnityBannerLoaded(String placementId, android.view.View view);

    void onUnityBannerUnloaded(String placementId);

    void onUnityBannerShow(String placementId);

    void onUnityBannerClick(String placementId);

    void onUnityBannerHide(String placementId);

    void onUnityBannerError(String message);
}
