/*
 * Receives the outcome of Unity Ads initialization: success, or an error type with a message.
 */
package com.fast.vpn.vpnapp;

import com.unity3d.ads.UnityAds;

public interface UnityInitCallback {
    void onUnityInitSucceed();
    void onUnityInitFailed(UnityAds.UnityAdsInitializationError error, String msg);
}
