/* Stand-in for Google Play Billing 3 (not served here). It answers unpaid: no SKUs, no purchases. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
