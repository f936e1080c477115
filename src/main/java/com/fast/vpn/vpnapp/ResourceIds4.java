package com.fast.vpn.vpnapp;

/**
 * Raw resource ids that must stay in step with this build's generated resources.
 */
public final class ResourceIds4 {

    public static final int resourceIdFive = 2131427382;
    public static final int resourceIdFour =  2131427381;
    public static final int resourceIdOne = 2131427378;
    public static final int resourceIdThree = 2131427380;
    public static final int resourceIdTwo = 2131427379;

}
