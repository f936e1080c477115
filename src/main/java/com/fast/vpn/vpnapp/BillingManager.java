/*
 * Wraps a Play Billing client for subscriptions as a lazily created singleton. Each operation is
 * routed through runWhenReady, which runs it at once when the client is ready; otherwise it starts
 * a connection and runs the work only after a successful setup. Results go out through three
 * optional listeners: billingStateListener hears setup results and disconnects, purchaseListener
 * hears purchase-flow outcomes from PurchaseUpdateHandler, and a PurchaseCallback passed per query
 * hears owned purchases. Every purchase list handed to processPurchases is sent for
 * acknowledgement.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    public BillingClient billingClient;
    public PurchaseUpdateHandler purchaseUpdatedHandler;
    public BillingStateListener billingStateListener;
    public BillingCallback purchaseListener;

    public static volatile BillingManager instance = null;

    /**
     * BillingHelper.appContext must be set before the first getInstance call; the handler receives
     * every purchase-flow result.
     */
    public BillingManager() {
        purchaseUpdatedHandler = new PurchaseUpdateHandler();
        billingClient = BillingClient.newBuilder(BillingHelper.appContext)
                .enablePendingPurchases()
                .setListener(purchaseUpdatedHandler)
                .build();
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }
    // 确保连接成功
    public void runWhenReady(Runnable runnable) {
        runWhenReady(runnable, false);
    }

    /**
     * fail is passed only to billingStateListener and does not change whether runnable runs.
     */
    public void runWhenReady(Runnable runnable, boolean fail) {
        // 如果准备好执行runnable
        if (billingClient.isReady()) {
            runnable.run();
            return;
        }
        // Each call made while the client is not ready starts its own connection attempt.
        connect(runnable, fail);
    }
    // 连接结果
    public void connect(Runnable runnable, boolean fail) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingStateListener != null) {
                    // 发送结果
                    billingStateListener.onStateChanged(billingResult.getResponseCode(), fail);
                }
                // On any non-OK setup the runnable is dropped, and the caller learns of it only
                // through billingStateListener.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && runnable != null) {
                    runnable.run();
                }
            }

            // 连接断开
            @Override
            public void onBillingServiceDisconnected() {
                if (billingStateListener != null) {
                    // No pending work is retried here; the next runWhenReady call reconnects.
                    billingStateListener.onReset();
                }
            }
        });
    }

    public void querySkuDetailsAsync(String billingType, List<String> skuList, SkuDetailsResponseListener onSkuDetailsResponseListener, boolean fail) {
        // The skuList and type arguments are passed to doQuerySkuDetails in swapped order to match
        // its parameters.
        runWhenReady(() -> doQuerySkuDetails(skuList, billingType, onSkuDetailsResponseListener), fail);
    }

    private void doQuerySkuDetails(List<String> skuList, String type, SkuDetailsResponseListener listener) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(type);
        billingClient.querySkuDetailsAsync(params.build(), listener);
    }

    public void queryOwnedWhenReady() {
        // fail is true here, so PurchaseCallbacks skips its failure toast for this connection.
        runWhenReady(this::queryOwnedPurchases, true);
    }

    /**
     * Acknowledges owned subscriptions without reporting them; a failed or unsupported query
     * acknowledges an empty list, which sends nothing.
     */
    public final void queryOwnedPurchases() {
        List<Purchase> purchaseList = new ArrayList<>();
        if (isSubscriptionSupported()) {
            Purchase.PurchasesResult orderSubscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (orderSubscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (orderSubscriptionResult.getPurchasesList() != null) {
                    purchaseList.addAll(orderSubscriptionResult.getPurchasesList());
                }
            }
        }
        processPurchases(purchaseList);
    }

    public void queryPurchasesAsync(PurchaseCallback purchaseCallback) {
        runWhenReady(() -> doQueryPurchases(purchaseCallback));
    }

    /**
     * Unlike queryOwnedPurchases, a failed query reports its code and stops. On success the
     * callback gets only PURCHASED entries, e.g. one purchased and one pending purchase yield a
     * one-item list, while both are acknowledged.
     */
    private void doQueryPurchases(PurchaseCallback purchaseCallback) {
        List<Purchase> purchaseList = new ArrayList<>();
        // 是否支持订阅
        if (isSubscriptionSupported()) {
            Purchase.PurchasesResult orderSubscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (orderSubscriptionResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                if (purchaseCallback != null) {
                    purchaseCallback.onPurchaseError(orderSubscriptionResult.getResponseCode());
                }
                return;
            }
            if (orderSubscriptionResult.getPurchasesList() != null) {
                purchaseList.addAll(orderSubscriptionResult.getPurchasesList());
            }
        }
        // 已经买了
        List<Purchase> successPurchases = new ArrayList<>();
        for (Purchase purchase : purchaseList) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                successPurchases.add(purchase);
            }
        }
        if (purchaseCallback != null) {
            purchaseCallback.onPurchasesUpdated(successPurchases);
        }
        processPurchases(purchaseList);
    }

    /**
     * Response codes -1 and 0 match the library's SERVICE_DISCONNECTED and OK. On -1 a reconnect
     * and owned-purchase query is queued while the caller proceeds as if subscriptions were
     * unsupported, so doQueryPurchases then reports an empty list.
     */
    public final boolean isSubscriptionSupported() {
        int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        switch (responseCode) {
            case -1:
                queryOwnedWhenReady();
                return false;
            case 0:
                return true;
            default:
                return false;
        }
    }

    public void purchase(Activity activity, SkuDetails skuDetails) {
        runWhenReady(() -> launchFlow(skuDetails, activity));
    }

    /**
     * The outcome arrives later in PurchaseUpdateHandler, not through this call.
     */
    private void launchFlow(SkuDetails skuDetails, Activity activity) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public final void processPurchases(List<Purchase> purchaseList) {
        acknowledgePurchases(purchaseList);
    }

    /**
     * Sends one acknowledgement request per purchase token, whatever the purchase state.
     */
    public final void acknowledgePurchases(List<Purchase> purchaseList) {
        for (Purchase purchase : purchaseList) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                int responseCode = billingResult.getResponseCode();
            });
        }
    }

    public void setPurchaseListener(BillingCallback billingCallback) {
        this.purchaseListener = billingCallback;
    }

    public void setBillingStateListener(BillingStateListener billingStateListener) {
        this.billingStateListener = billingStateListener;
    }

    // 购买结果监听
    public class PurchaseUpdateHandler implements PurchasesUpdatedListener {
        /**
         * OK with a list acknowledges the purchases, then notifies the listener.
         * ITEM_ALREADY_OWNED only re-queries and acknowledges owned purchases, with no
         * notification. USER_CANCELED is reported as onBillingDisconnected. Every other code,
         * including OK with a null list, goes to onBillingError.
         */
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // 购买成功
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                processPurchases(list);
                if (purchaseListener != null) {
                    purchaseListener.onPurchasesUpdated(list);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                queryOwnedPurchases();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                if (purchaseListener != null) {
                    purchaseListener.onBillingError(billingResult.getResponseCode());
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (purchaseListener != null) {
                    purchaseListener.onBillingDisconnected();
                }
            } else if (purchaseListener != null) {
                purchaseListener.onBillingError(billingResult.getResponseCode());
            }
        }
    }
}
