package com.fast.vpn.vpnapp;

/**
 * 常量别名类
 * 取值来自ResourceIds2
 */
public final class StateCodeAliases {
    /**
     * Each value is read from ResourceIds2. This class defines no values of its own.
     */
    public static final int stateIdle = ResourceIds2.ITEM_1_ID;

    public static final int stateConnecting = ResourceIds2.ITEM_2_ID;

    public static final int stateConnected = ResourceIds2.ITEM_3_ID;

    public static final int stateDisconnecting = ResourceIds2.ITEM_4_ID;

    public static final int stateError = ResourceIds2.ITEM_5_ID;

    public static final int stateStopped = ResourceIds2.ITEM_6_ID;

    public static final int stateReconnecting = ResourceIds2.ITEM_7_ID;

    public static final int statePaused = ResourceIds2.ITEM_8_ID;

    public static final int stateTimeout = ResourceIds2.ITEM_9_ID;

    public static final int stateUnknown = ResourceIds2.GROUP_ID;
}
