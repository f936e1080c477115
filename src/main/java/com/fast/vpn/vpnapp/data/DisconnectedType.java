/*
 * Three disconnect causes as plain constants without fields or methods.
 */
package com.fast.vpn.vpnapp.data;

public enum DisconnectedType {
    TIME_OUT, NO_ACTIVE, USER
}
