/*
 * Generic supplier interface whose get method returns a value of type T.
 */
package com.fast.vpn.vpnapp;

public interface ValueProvider<T> {
    T get();
}
