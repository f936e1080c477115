/*
 * Reacts to billing connection and purchase results by updating the app's VIP flag, posting
 * SubscribedEvent and logging analytics. A successful setup refreshes the cached subscription
 * details and registers a PurchaseCallback that sets VIP from whether any purchases come back. A
 * failed setup shows a toast unless it came from the silent owned-purchase check. Purchase-flow
 * results log an event per SKU id, and a cancel logs by where the purchase was started.
 */
package com.fast.vpn.vpnapp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fast.vpn.vpnapp.base.FastVpnApplication;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * CALLBACK
 *
 */
public class PurchaseCallbacks implements BillingCallback, BillingStateListener {

    @Override
    public void onStateChanged(int resultCode, boolean fromSubscriptionCheck) {
        // 如果连接成功
        if (resultCode == BillingClient.BillingResponseCode.OK) {
            // Details reach the cache only on an OK query; otherwise the cached values are left as
            // they were.
            BillingHelper.querySubscriptions(BillingSkuCache.skuIds, (result, details) -> {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    BillingSkuCache.setSkuDetails(details);
                }
            }, false);
            // 查询已经购买的sku
            BillingHelper.setPurchaseCallback(new PurchaseCallback() {
                // 购买结果
                @Override
                public void onPurchasesUpdated(List<Purchase> list) {
                    // Any non-empty list grants VIP and returns; a null or empty list revokes it.
                    if (list != null && list.size() > 0) {
                        // vip
                        FastVpnApplication.setVip(true);
                        // 广播
                        EventBus.getDefault().post(new SubscribedEvent());
                        return;
                    }
                    // vipStatue
                    FastVpnApplication.setVip(false);
                }

                // 返回错误码
                @Override
                public void onPurchaseError(int code) {

                }
            });
        } else if (!fromSubscriptionCheck) {
            ToastUtil.showToastRes(FastVpnApplication.getContext(), R.string.subscription_check_fail);
        }
    }

    // 订阅成功
    @Override
    public void onPurchasesUpdated(List<Purchase> list) {
        if (list != null && list.size() > 0) {
            for (Purchase purchase : list) {
                // SKU id 1 logs Sub_1_Suc and Sub_BuySuc, id 2 logs Sub_2_Suc and Sub_BuySuc, id 3
                // logs Sub_Guide_BuySuc, and other ids log nothing.
                if (BillingSkuCache.getIdBySku(purchase.getSku()) == 1) {
                    // sub_1
                    AnalyticsTracker.getInstance(FastVpnApplication.getContext()).logSimpleEvent(String.format(Locale.ENGLISH, "Sub_%1$d_Suc", 1));
                    AnalyticsTracker.getInstance(FastVpnApplication.getContext()).logSimpleEvent("Sub_BuySuc");
                } else if (BillingSkuCache.getIdBySku(purchase.getSku()) == 2) {
                    // sub_2
                    AnalyticsTracker.getInstance(FastVpnApplication.getContext()).logSimpleEvent(String.format(Locale.ENGLISH, "Sub_%1$d_Suc", 2));
                    AnalyticsTracker.getInstance(FastVpnApplication.getContext()).logSimpleEvent("Sub_BuySuc");
                } else if (BillingSkuCache.getIdBySku(purchase.getSku()) == 3) {
                    AnalyticsTracker.getInstance(FastVpnApplication.getContext()).logSimpleEvent("Sub_Guide_BuySuc");
                }
                // VIP is granted only for PURCHASED entries, while the SubscribedEvent below is
                // posted for any non-empty list.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    FastVpnApplication.setVip(true);
                }
            }
            EventBus.getDefault().post(new SubscribedEvent());
        }
    }

    @Override
    public void onBillingDisconnected() {
        // BillingManager calls this on USER_CANCELED; purchaseFrom values other than ACTIVITY and
        // DIALOG log nothing.
        switch (FastVpnApplication.purchaseFrom) {
            case ACTIVITY:
                AnalyticsTracker.getInstance(FastVpnApplication.getContext()).logSimpleEvent("Sub_BuyCancel");
                break;
            case DIALOG:
                AnalyticsTracker.getInstance(FastVpnApplication.getContext()).logSimpleEvent("Sub_Guide_BuyCancel");
                break;
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onBillingError(int code) {

    }
}
