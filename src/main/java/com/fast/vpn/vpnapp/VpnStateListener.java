/*
 * Callbacks for VPN state changes, timer ticks and traffic stats; onStatsUpdated takes upload
 * before download, the reverse of NotificationHelper.setSpeed.
 */
package com.fast.vpn.vpnapp;

// VPN状态回调接口
public interface VpnStateListener {
    void onConnected();
    void onDisconnected();
    void onConnecting();
    void onFailed(String errorMessage);
    void onTick(long tick);
    void onStatsUpdated(String uploadValue, String uploadUnit, String downloadValue, String downloadUnit);
}
