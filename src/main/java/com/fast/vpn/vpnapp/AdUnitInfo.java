/*
 * Holds an ad unit id and reports a fixed network name for it.
 */
package com.fast.vpn.vpnapp;

public class AdUnitInfo {
    public String adUnitId = null;

    public String getNetworkName() {
        return "UnityAds";
    }

    public AdUnitInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
