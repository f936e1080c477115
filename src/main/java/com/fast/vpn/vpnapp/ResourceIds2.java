package com.fast.vpn.vpnapp;

public final class ResourceIds2 {
    public static final int ITEM_4_ID;
    public static final int ITEM_6_ID;
    public static final int ITEM_2_ID;
    public static final int ITEM_1_ID;
    public static final int ITEM_9_ID;
    public static final int ITEM_3_ID;
    public static final int ITEM_7_ID;
    public static final int GROUP_ID;
    public static final int ITEM_5_ID;
    public static final int ITEM_8_ID;

    static {
        ITEM_1_ID = 2131231011;
        ITEM_2_ID = 2131231012;
        ITEM_3_ID = 2131231013;
        ITEM_4_ID = 2131231014;
        ITEM_5_ID = 2131231015;
        ITEM_6_ID = 2131231016;
        ITEM_7_ID = 2131231017;
        ITEM_8_ID = 2131231018;
        ITEM_9_ID = 2131231019;
        GROUP_ID = 2131230787;
    }
}
