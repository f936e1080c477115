package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.config.AdItem;

/**
 * An ad shown inside a container of the screen. Subclasses add their view after calling show.
 */
public abstract class BaseBannerAd extends AbstractAdLoader {

    public BaseBannerAd(Activity activity, List<AdItem> adList, AdEventListener listener) {
        super(activity, adList, listener);
    }

    /**
     * Empties the container and makes it visible, so the ad replaces whatever it held.
     */
    public void show(ViewGroup container) {
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
    }
}
