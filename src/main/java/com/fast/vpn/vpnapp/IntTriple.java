/*
 * Holds three public, mutable ints with plain getters; nothing validates them, and with no equals
 * or hashCode, instances compare by identity.
 */
package com.fast.vpn.vpnapp;

public class IntTriple {
    public int first;
    public int second;
    public int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getThird() {
        return third;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
