package com.fast.vpn.vpnapp;

/**
 * Asks the main screen to show the IP dialog if it is due. It holds no state.
 */
public class ShowIpDialogEvent {}
