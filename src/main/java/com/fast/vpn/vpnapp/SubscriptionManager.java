/*
 * Provides a lazily created singleton that reads remote config values. loadSubscriptions parses
 * the Auto_Sub JSON into BillingSkuCache, builds the SKU list and queries billing, keeping the
 * details only when the response is OK. The two ad setters pass the Admob_times and Admob_show
 * counts to SdkFacade.
 */
package com.fast.vpn.vpnapp;

import com.android.billingclient.api.BillingClient;

import java.util.List;

public class SubscriptionManager {
    public static SubscriptionManager instance;

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null) {
                    instance = new SubscriptionManager();
                }
            }
        }
        return instance;
    }

    public void loadSubscriptions() {

        RemoteConfigManager rc = RemoteConfigManager.getInstance();
        String resultJson = rc.getString("Auto_Sub");

        List<PlaceInfo> subscriptionItems = JsonUtils.parseJsonArrayAs(resultJson, PlaceInfo.class);

        // Empty or unparsable config returns before the cache is touched, so items loaded earlier
        // remain.
        if (subscriptionItems == null || subscriptionItems.isEmpty()) return;

        for (PlaceInfo item : subscriptionItems) {
            // Items with the same place id overwrite each other, so the map keeps the last one.
            BillingSkuCache.subscriptionItems.put(item.getPlaceId(), item);
        }

        BillingSkuCache.buildSkuIds();

        BillingHelper.querySubscriptions(BillingSkuCache.skuIds, (billingResult, list) -> {
            int code = billingResult.getResponseCode();
            // Any other response code leaves the cached details unchanged.
            if (BillingClient.BillingResponseCode.OK == code) {
                BillingSkuCache.setSkuDetails(list);
            }
        }, true);
    }

    public void setAdTimes() {
        RemoteConfigManager rc = RemoteConfigManager.getInstance();
        long adTimes = rc.getLong("Admob_times");
        // The long is narrowed to int; values outside the int range wrap around.
        SdkFacade.setMaxClickCount((int) adTimes);
    }

    public void setAdShow() {
        RemoteConfigManager rc = RemoteConfigManager.getInstance();
        long adShow = rc.getLong("Admob_show");
        SdkFacade.setMaxShowCount((int) adShow);
    }
}
