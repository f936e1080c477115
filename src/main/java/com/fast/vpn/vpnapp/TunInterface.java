/*
 * Operations a tunnel implementation provides, from setup and configuration to socket protection
 * and shutdown.
 */
package com.fast.vpn.vpnapp;

public interface TunInterface {
    void setup(String vpnNetwork);

    void applyConfig(VpnStateListener l);

    void sendFd();

    void prepare();

    void protect(long fd);

    void shutdown();
}
