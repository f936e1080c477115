/*
 * Exposes the app-name string resource id as a constant.
 */
package com.fast.vpn.vpnapp;

import com.fastvpn.vpnfasterpower.R;

public final class StringResIds {

    public static final int stringResId = R.string.appname;
}
