/*
 * Receives purchase results: either the updated purchase list or an integer error code.
 */
package com.fast.vpn.vpnapp;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseCallback {

    /**
     * 购买更新回调
     */
    void onPurchasesUpdated(List<Purchase> purchases);

    void onPurchaseError(int code);
}
