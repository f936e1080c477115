/*
 * EventBus message carrying why the VPN disconnected, such as TIME_OUT posted by
 * AutoDisconnectManager.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.data.DisconnectedType;

public class DisconnectEvent {
    public DisconnectedType type;

    public DisconnectEvent(DisconnectedType type) {
        this.type = type;
    }

    public DisconnectedType getType() {
        return type;
    }
}
