/*
 * Plain VPN state constants with no fields or behavior attached.
 */
package com.fast.vpn.vpnapp.data;

public enum VpnState {

    SUCCEED, FAILED, READY, SPEED, TIMER, STOP, DEFAULT
}
