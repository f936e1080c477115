/*
 * Plain constants for connection progress, with no fields or behavior.
 */
package com.fast.vpn.vpnapp.data;

public enum ConnectState {
    TEST_PING, PING_ERROR, FINISHED, END, DEFAULT
}
