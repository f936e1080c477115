/*
 * Holds, in static fields shared across the process, the subscription items keyed by place id and
 * the SkuDetails returned by billing, and maps between list positions, SKU strings and ids. Items
 * are filled first, buildSkuIds turns them into the SKU list used for the billing query, and
 * setSkuDetails stores the query result. Until those steps have run, lookups return null or -1 and
 * purchaseSku returns false.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅商品与 SkuDetails 缓存
 */
public class BillingSkuCache {

    public static List<SkuDetails> skuDetails = new ArrayList<>();
    public static Map<Integer, PlaceInfo> subscriptionItems = new HashMap<>();

    public static final List<String> skuIds = new ArrayList<>();

    /**
     * Appends to skuIds without clearing it first, so the list grows by one key per item on every
     * call.
     */
    public static void buildSkuIds() {
        for (PlaceInfo k : subscriptionItems.values()) {
            skuIds.add(k.getPlaceKey());
        }
    }

    public static PlaceInfo getSubscriptionItem(int position) {
        if (subscriptionItems == null || subscriptionItems.isEmpty())
            return null;
        if (subscriptionItems.containsKey(position))
            return subscriptionItems.get(position);

        return null;
    }

    /**
     * Resolves the position to its item, then scans skuDetails for the entry whose getSku equals
     * the item's place key; returns null if either step finds nothing.
     */
    public static SkuDetails getSkuDetails(int position) {
        PlaceInfo skuInfo = getSubscriptionItem(position);
        if (skuInfo == null) return null;
        if (skuDetails != null && !skuDetails.isEmpty()) {
            for (SkuDetails skuDetail : skuDetails) {
                if (skuInfo.getPlaceKey().equals(skuDetail.getSku())) {
                    return skuDetail;
                }
            }
        }
        return null;
    }

    /**
     * Launches the billing flow for the first cached entry whose SKU matches; returns false
     * without launching when nothing matches or no details have been loaded yet.
     */
    public static boolean purchaseSku(Activity activity, String sku) {
        if (skuDetails.size() > 0) {
            for (SkuDetails skuDetail : skuDetails) {
                if (skuDetail != null && skuDetail.getSku().equals(sku)) {
                    BillingHelper.launchPurchaseFlow(activity, skuDetail);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches the item values by place key rather than by map key; returns -1 when nothing is
     * loaded or nothing matches.
     */
    public static int getIdBySku(String sku) {
        if (subscriptionItems == null || subscriptionItems.isEmpty()) {
            return -1;
        }
        for (PlaceInfo subscriptionItem : subscriptionItems.values()) {
            if (sku.equals(subscriptionItem.getPlaceKey())) {
                return subscriptionItem.getPlaceId();
            }
        }
        return -1;
    }

    public static synchronized void setSkuDetails(List<SkuDetails> list) {
        // A null or empty result is ignored, so an empty query leaves the previously cached
        // details in place.
        if (null == list || list.size() == 0) {
            return;
        }
        skuDetails.clear();
        skuDetails.addAll(list);
    }
}
