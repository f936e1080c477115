/*
 * Constants naming where an action started: server, dialog or drawer.
 */
package com.fast.vpn.vpnapp.data;

public enum From {
    SERVER, DIALOG, DRAWER
}
