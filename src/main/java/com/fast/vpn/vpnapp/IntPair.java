package com.fast.vpn.vpnapp;

public class IntPair {
    public int first;
    public int second;
    public int third;

    public IntPair(int first, int second, int c) {
        this.first = first;
        this.second = second;
        this.third = c;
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
