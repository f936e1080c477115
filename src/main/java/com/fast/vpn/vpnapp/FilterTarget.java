package com.fast.vpn.vpnapp;

/**
 * A screen that a ClassFilter decides on.
 */
public interface FilterTarget {
}
