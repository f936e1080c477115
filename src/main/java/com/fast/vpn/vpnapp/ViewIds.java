package com.fast.vpn.vpnapp;

/**
 * Each field takes the ResourceIds4 value at the same position.
 */
public final class ViewIds {

    public static final int firstId = ResourceIds4.resourceIdOne;
    public static final int secondId = ResourceIds4.resourceIdTwo;
    public static final int thirdId = ResourceIds4.resourceIdThree;
    public static final int fourthId = ResourceIds4.resourceIdFour;
    public static final int fifthId = ResourceIds4.resourceIdFive;

}
