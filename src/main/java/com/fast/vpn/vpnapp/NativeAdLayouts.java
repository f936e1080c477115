package com.fast.vpn.vpnapp;

/**
 * The two layouts of the full-screen native ad page.
 */
public final class NativeAdLayouts {
    public static final int styleOne = NativeAdLayoutIds.fullLayoutOne;
    public static final int styleTwo = NativeAdLayoutIds.fullLayoutTwo;
}
