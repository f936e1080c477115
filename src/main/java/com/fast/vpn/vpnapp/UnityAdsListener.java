package com.fast.vpn.vpnapp;

import com.unity3d.ads.UnityAds;

/**
 * Callbacks for a Unity Ads placement becoming ready, starting, finishing or failing.
 */
public interface UnityAdsListener {
    void onUnityAdsReady(String placementId);
    void onUnityAdsStart(String placementId);
    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);
    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
