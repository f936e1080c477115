package com.fast.vpn.vpnapp;

/**
 * Posted once a subscription is bought or restored, so screens drop their ads. It holds no
 * state.
 */
public class SubscribedEvent {
    public SubscribedEvent() {
    }
}
