/*
 * Concrete service type that inherits all behavior from TunVpnService unchanged.
 */
package com.fast.vpn.vpnapp.services;

import com.fast.vpn.vpnapp.TunVpnService;

public class VpnService extends TunVpnService {

}
