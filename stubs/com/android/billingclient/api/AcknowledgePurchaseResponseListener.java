/* Stand-in for Google Play Billing 3 (not served here). It answers unpaid: no SKUs, no purchases. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
