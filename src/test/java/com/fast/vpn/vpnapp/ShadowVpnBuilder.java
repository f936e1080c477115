/*
 * Static lists collect each address, route, DNS server and allowed app the app's tunnel setup
 * passes in, and a counter counts establish calls, so a test can read them after a connect. Being
 * static, they keep their values across tests until something clears them.
 */
package com.fast.vpn.vpnapp;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of VpnService.Builder, which Robolectric's JVM cannot run (it parses addresses
 * with Android's libcore): records the tunnel the app asks for and establishes none.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    public static final List<String> addresses = new ArrayList<>();
    public static final List<String> routes = new ArrayList<>();
    public static final List<String> dnsServers = new ArrayList<>();
    public static final List<String> allowedApps = new ArrayList<>();
    public static int established;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        // Each recording method returns null instead of the builder, so a chained call on the
        // result would throw NullPointerException.
        return null;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return null;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return null;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        allowedApps.add(packageName);
        return null;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        // Disallowed apps are accepted but not recorded.
        return null;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        established++;
        // No tunnel descriptor is ever returned, so the caller gets null while established counts
        // the attempts.
        return null;
    }
}
