package com.fast.vpn.vpnapp;

/**
 * Entries without a '/' or with a non-numeric prefix make TunVpnService.setup throw.
 */
public final class ResourceIds {
    /** String-array resource whose entries are routes in "address/prefix" form. */
    public static final int ipRoutesArrayId = 2130837504;
}
