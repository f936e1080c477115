/*
 * Callback contract for billing events: updated purchases, a lost connection, or an error with its
 * response code.
 */
package com.fast.vpn.vpnapp;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingCallback {
    void onPurchasesUpdated(List<Purchase> purchases);
    void onBillingDisconnected();
    void onBillingError(int responseCode);
}
