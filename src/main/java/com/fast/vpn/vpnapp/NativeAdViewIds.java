package com.fast.vpn.vpnapp;

/**
 * The views of the full-screen native ad page, in both of its layouts.
 */
public final class NativeAdViewIds {
    public static final int advertiserName = R.id.native_ad_title;
    public static final int callToAction = R.id.native_ad_call_to_action;
    public static final int closeButton = R.id.native_ad_close;
    public static final int adChoicesContainer = R.id.native_ad_choices;
    public static final int adIcon = R.id.native_ad_icon;
    public static final int adMedia = R.id.native_ad_media;
    public static final int adBody = R.id.native_ad_body;
}
