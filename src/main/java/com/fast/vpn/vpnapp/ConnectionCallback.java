/*
 * Callback pair a caller implements to hear of connection and disconnection.
 */
package com.fast.vpn.vpnapp;

/**
 * 连接状态回调接口
 */
public interface ConnectionCallback {
    void onConnected();
    void onDisconnected();
}
