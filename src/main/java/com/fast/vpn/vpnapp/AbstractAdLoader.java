/*
 * Base for ad loaders: passes the activity, ad items and listener to AdHandler, and makes each
 * subclass supply destroy.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;

import app.config.AdItem;
import ads.handler.AdHandler;

import java.util.List;

public abstract class AbstractAdLoader extends AdHandler {

    public AbstractAdLoader(Activity activity, List<AdItem> adList, AdEventListener listener) {
        super(activity, adList, listener);
    }

    public abstract void destroy();
}
