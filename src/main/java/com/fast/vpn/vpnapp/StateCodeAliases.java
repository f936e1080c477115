package com.fast.vpn.vpnapp;

/**
 * 常量别名类
 * 取值来自ResourceIds2
 */
public final class StateCodeAliases {
    /**
     * Each value is read from ResourceIds2. This class defines no values of its own.
     */
    public static final int stateIdle = ResourceIds2.stateIdle;

    public static final int stateConnecting = ResourceIds2.stateConnecting;

    public static final int stateConnected = ResourceIds2.stateConnected;

    public static final int stateDisconnecting = ResourceIds2.stateDisconnecting;

    public static final int stateError = ResourceIds2.stateError;

    public static final int stateStopped = ResourceIds2.stateStopped;

    public static final int stateReconnecting = ResourceIds2.stateReconnecting;

    public static final int statePaused = ResourceIds2.statePaused;

    public static final int stateTimeout = ResourceIds2.stateTimeout;

    public static final int stateUnknown = ResourceIds2.stateUnknown;
}
