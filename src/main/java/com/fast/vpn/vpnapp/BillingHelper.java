/*
 * Static front over the BillingManager singleton, where all billing state lives. Each method
 * forwards to a single BillingManager call, and that call, not the method's name here, decides
 * what happens.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * 内购操作类
 */
public class BillingHelper {

    public static Context appContext;

    /**
     * Keeps the application context rather than the one passed in, so this static field never
     * holds an activity.
     */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only asks BillingManager to query owned purchases once it is ready.
     */
    public static void disconnect() {
        BillingManager.getInstance().queryOwnedWhenReady();
    }

    public static void querySubscriptions(List<String> skuList,
                                          SkuDetailsResponseListener skuDetailsResponseListener,
                                          boolean needQueryProTypeForSubsUpdate) {
        // Queries details for the given product ids as subscriptions; the flag is passed through
        // unchanged.
        BillingManager.getInstance().querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuList,
                skuDetailsResponseListener, needQueryProTypeForSubsUpdate);
    }

    /**
     * @param activity  The activity used to start the subscription flow.
     * @param skuDetail The sku details of the subscription.
     */
    public static void launchPurchaseFlow(Activity activity, SkuDetails skuDetail) {
        BillingManager.getInstance().purchase(activity, skuDetail);
    }

    /**
     * Starts an asynchronous purchase query that reports to this callback, rather than only
     * storing it.
     */
    public static void setPurchaseCallback(PurchaseCallback purchaseCallback) {
        BillingManager.getInstance().queryPurchasesAsync(purchaseCallback);
    }

    /**
     * Only registers the listener with BillingManager; no acknowledgement call is made here.
     */
    public static void acknowledgePurchase(BillingStateListener billingStateListener) {
        BillingManager.getInstance().setBillingStateListener(billingStateListener);
    }

    public static void setBillingListener(BillingCallback billingCallback){
        BillingManager.getInstance().setPurchaseListener(billingCallback);
    }
}
