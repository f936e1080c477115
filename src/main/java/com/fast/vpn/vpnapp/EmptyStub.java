package com.fast.vpn.vpnapp;

/**
 * Holds no state and has no behavior.
 */
public class EmptyStub {
    public EmptyStub() {
    }
}
