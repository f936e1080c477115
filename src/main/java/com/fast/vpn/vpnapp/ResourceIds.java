package com.fast.vpn.vpnapp;

/**
 * Raw resource ids that must stay in step with this build's generated resources. Entries of the
 * routes array without a '/' or with a non-numeric prefix make TunVpnService.setup throw.
 */
public final class ResourceIds {
    /** String-array resource whose entries are routes in "address/prefix" form. */
    public static final int ipRoutesArrayId = 2130837504;

    /** The asset views of the native ad layouts. */
    public static final int ITEM_1_ID = 2131231011;
    public static final int ITEM_2_ID = 2131231012;
    public static final int ITEM_3_ID = 2131231013;
    public static final int ITEM_4_ID = 2131231014;
    public static final int ITEM_5_ID = 2131231015;
    public static final int ITEM_6_ID = 2131231016;
    public static final int ITEM_7_ID = 2131231017;
    public static final int ITEM_8_ID = 2131231018;
    public static final int ITEM_9_ID = 2131231019;
    public static final int GROUP_ID = 2131230787;

    /** DownView's styleable: curve colour, right and left margin. */
    public static final int[] downViewAttrs = {
            2130903154,
            2130903238,
            2130903475,
    };
    /** PingView's styleable: curve colour, right and left margin. */
    public static final int[] pingViewAttrs = {
            2130903153,
            2130903237,
            2130903474,
    };

    /** The native ad layouts. */
    public static final int nativeAdFullTwoLayoutId = 2131427382;
    public static final int nativeAdFullOneLayoutId = 2131427381;
    public static final int nativeAdBannerLayoutId = 2131427378;
    public static final int nativeAdLargeLayoutId = 2131427380;
    public static final int nativeAdSmallLayoutId = 2131427379;
}
