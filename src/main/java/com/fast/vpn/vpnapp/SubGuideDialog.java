/*
 * Shows a non-cancelable subscription prompt with a close control and a subscribe button.
 * Subscribe logs a click event, then, depending on SmartLinkConfig.getSubGuideClick, either opens
 * VIPActivity or starts a purchase of the SKU that BillingSkuCache returns for 3. A toast shows if
 * that SKU is missing or the purchase call returns false.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.data.From;
import com.fast.vpn.vpnapp.data.PurchaseFrom;
import com.fast.vpn.vpnapp.home.activity.VIPActivity;

public class SubGuideDialog {
    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With cancel off, back presses and outside taps don't dismiss it; only the two buttons
        // do.
        builder.setCancelable(false);
        View inflate = LayoutInflater.from(activity).inflate(2131427397, null);
        TextView close = inflate.findViewById(R.id.close);
        Button subscribe = inflate.findViewById(R.id.subscribe);

        AlertDialog alertDialog = builder.create();

        close.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        subscribe.setOnClickListener(v -> {
            AnalyticsTracker.getInstance(activity).logSimpleEvent("Sub_Guide_Click");
            long subGuideClick = SmartLinkConfig.getSubGuideClick();
            // Only exactly 0 opens the VIP screen; any other value, negatives included, goes
            // straight to purchase, with purchaseFrom set before the purchase starts.
            if (subGuideClick == 0) {
                activity.startActivity(new Intent(activity, VIPActivity.class)
                        .putExtra("from", From.DIALOG));
            } else {
                FastVpnApplication.purchaseFrom = PurchaseFrom.DIALOG;
                SkuDetails skuDetails = BillingSkuCache.getSkuDetails(3);
                if (skuDetails == null) {
                    ToastUtil.showToastRes(activity, 2131558533);
                } else {
                    if (!BillingSkuCache.purchaseSku(activity, skuDetails.getSku())) {
                        ToastUtil.showToastRes(activity, 2131558533);
                    }
                }
            }
            // Dismisses on every path, including after a failure toast.
            alertDialog.dismiss();
        });

        if (activity != null && !activity.isFinishing()) {
            AnalyticsTracker.getInstance(activity).logSimpleEvent("Sub_Guide_Show");
            alertDialog.show();
            // The custom view is set after show, because AlertDialog installs its own layout when
            // first shown and would replace content set earlier.
            alertDialog.setContentView(inflate);
        }
        Window window = alertDialog.getWindow();
        if (window != null) {
            // Sizing is done after show. The 320 dp width is converted to pixels, and a default
            // ColorDrawable is transparent, which removes the standard dialog background.
            window.setLayout(DensityUtil.dp2px(activity, 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }
}
