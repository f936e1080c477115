package com.fast.vpn.vpnapp;

/**
 * The layouts of the native ad views and of the full-screen native ad page.
 */
public final class NativeAdLayoutIds {

    public static final int bannerLayout = ResourceIds.nativeAdBannerLayoutId;
    public static final int smallLayout = ResourceIds.nativeAdSmallLayoutId;
    public static final int largeLayout = ResourceIds.nativeAdLargeLayoutId;
    public static final int fullLayoutOne = ResourceIds.nativeAdFullOneLayoutId;
    public static final int fullLayoutTwo = ResourceIds.nativeAdFullTwoLayoutId;

}
