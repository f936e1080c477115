/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.fast.vpn.vpnapp;

public interface Marker {
}
