package com.fast.vpn.vpnapp.home.activity;

import com.fast.vpn.vpnapp.NativeAdActivity;

/**
 * Activity to display ads.
 */
public class AdActivity extends NativeAdActivity {
}
