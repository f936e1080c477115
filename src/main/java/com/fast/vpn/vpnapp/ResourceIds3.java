package com.fast.vpn.vpnapp;

public final class ResourceIds3 {

    public static final int[] resourceIdsFirst = {
            2130903154,
                    2130903238,
                    2130903475,
    };
    public static final int[] resourceIdsSecond = {
            2130903153,
                    2130903237,
                    2130903474,
    };
}
