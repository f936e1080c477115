/*
 * Named reasons a connection can be closed; constants carry no data.
 */
package com.fast.vpn.vpnapp.data;

public enum CloseMethod {
    USER, ERROR, APP, BACK, RESTART
}
