package com.fast.vpn.vpnapp;

/**
 * 常量别名类
 * 原生广告布局中各素材视图的id，取值来自ResourceIds
 */
public final class NativeAdAssetIds {
    /**
     * Each value is read from ResourceIds. This class defines no values of its own.
     */
    public static final int adOptions = ResourceIds.ITEM_1_ID;
    public static final int body = ResourceIds.ITEM_2_ID;
    public static final int callToAction = ResourceIds.ITEM_3_ID;
    public static final int unusedItem = ResourceIds.ITEM_4_ID;
    public static final int media = ResourceIds.ITEM_5_ID;
    public static final int icon = ResourceIds.ITEM_6_ID;
    public static final int social = ResourceIds.ITEM_7_ID;
    public static final int sponsored = ResourceIds.ITEM_8_ID;
    public static final int title = ResourceIds.ITEM_9_ID;
    public static final int bannerMedia = ResourceIds.GROUP_ID;
}
