package com.fast.vpn.vpnapp;

/**
 * Has no members and holds no state or behaviour.
 */
public class Placeholder {}
