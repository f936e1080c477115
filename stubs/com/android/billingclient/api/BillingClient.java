/* Stand-in for Google Play Billing 3 (not served here). It answers unpaid: no SKUs, no purchases. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** What the store offers and what the user owns: empty unless a test's own call fills them. */
    public static final List<SkuDetails> storeSkuDetails = new ArrayList<>();
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    /** Set only by a test's own call: the purchase that the next billing flow completes with. */
    public static Purchase paidByTest;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds here once the main looper runs the posted task, and
        // onBillingServiceDisconnected is never called; Play Billing binds to the Play Store
        // service and can fail or disconnect.
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : storeSkuDetails) {
            if (params.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(ownedPurchases));
    }

    /** No payment can be made here: the flow ends as cancelled by the user, unless a test paid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase paid = paidByTest;
        paidByTest = null;
        if (paid != null) {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    java.util.Collections.singletonList(paid)));
            return new BillingResult(BillingResponseCode.OK);
        }
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Any token is acknowledged with OK, even one not in ownedPurchases, and nothing is
        // recorded; Play Billing acknowledges through the Play Store, which can answer with an
        // error.
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
