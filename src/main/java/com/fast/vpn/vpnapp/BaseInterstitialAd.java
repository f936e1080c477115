package com.fast.vpn.vpnapp;

import android.app.Activity;

import java.util.List;

import app.config.AdItem;

/**
 * A full-screen ad: it is shown over the current screen once it has loaded.
 */
public abstract class BaseInterstitialAd extends AbstractAdLoader {

    public BaseInterstitialAd(Activity activity, List<AdItem> adList, AdEventListener listener) {
        super(activity, adList, listener);
    }

    public abstract void show();
}
