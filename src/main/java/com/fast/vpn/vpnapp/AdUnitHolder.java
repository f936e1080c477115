/*
 * Keeps a static AdUnitActivity reference and an integer state, which starts at -1, for any caller
 * to read.
 */
package com.fast.vpn.vpnapp;

import com.unity3d.services.ads.adunit.AdUnitActivity;

public class AdUnitHolder {

    public static int adState = -1;
    public static AdUnitActivity adUnitActivity;

    public static void setAdUnitActivity(AdUnitActivity activity){
        adUnitActivity = activity;
    }

    public static int getAdState() {
        return adState;
    }

    public static AdUnitActivity getAdUnitActivity() {
        return adUnitActivity;
    }
}
