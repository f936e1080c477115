/*
 * Holds two int values as a mutable pair, readable directly or through getters.
 */
package com.fast.vpn.vpnapp;

public class IconTextPair {
    /**
     * Both fields are public and non-final, so callers may change them after construction.
     */
    public int first;
    public int second;

    public IconTextPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
