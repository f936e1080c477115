/*
 * Purchase origin; FastVpnApplication keeps one value in a static field.
 */
package com.fast.vpn.vpnapp.data;

public enum PurchaseFrom {
    ACTIVITY, DIALOG
}
