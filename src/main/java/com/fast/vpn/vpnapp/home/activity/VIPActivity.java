/*
 * A subscription offer screen with two plans: monthly (type 1) and yearly (type 2). initData first
 * fills both cards with fixed fallback texts. updatePrices, called from onCreate after
 * super.onCreate, then overwrites them with store details from BillingSkuCache where those exist,
 * so it must run after initData. Tapping a plan logs an analytics event and starts the purchase
 * for that type, and a toast reports failure.
 */
package com.fast.vpn.vpnapp.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.fast.vpn.vpnapp.AnalyticsTracker;
import com.fast.vpn.vpnapp.AppUtils;
import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.BillingSkuCache;
import com.fast.vpn.vpnapp.VipBenefitAdapter;
import com.fast.vpn.vpnapp.R;
import com.fast.vpn.vpnapp.ToastUtil;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.data.From;
import com.fast.vpn.vpnapp.data.PurchaseFrom;
import com.fast.vpn.vpnapp.speedmeasurement.widget.DiscountView;

import java.util.Locale;

public class VIPActivity extends BaseActivity {

    public ImageView closeButton;
    public ConstraintLayout yearlyPlan;
    public ConstraintLayout monthlyPlan;
    public TextView monthlyPrice;
    public TextView yearlyPrice;
    public TextView monthlyTitle;
    public TextView yearlyTitle;
    public DiscountView yearlyDiscount;
    public DiscountView monthlyDiscount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the purchase source as this screen before any purchase can start.
        FastVpnApplication.purchaseFrom = PurchaseFrom.ACTIVITY;
        Intent intent = getIntent();
        if (intent != null) {
            From startFrom = (From) intent.getSerializableExtra("from");
            switch (startFrom) {
                case SERVER:
                    AnalyticsTracker.getInstance(this).logSimpleEvent("Sub_Open_Server");
                    break;
                case DRAWER:
                    AnalyticsTracker.getInstance(this).logSimpleEvent("Sub_Open_Left");
                    break;
                case DIALOG:
                    AnalyticsTracker.getInstance(this).logSimpleEvent("Sub_Open_Guide");
                    break;
            }
        }
        updatePrices();
    }


    @Override
    public void initListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        monthlyPlan.setOnClickListener(this::onMonthlyClick);
        yearlyPlan.setOnClickListener(this::onYearlyClick);
    }

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);
        title.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.rv_menu);
        VipBenefitAdapter adapter = new VipBenefitAdapter();
        recyclerView.setAdapter(adapter);
        yearlyPlan = findViewById(R.id.cl_y1);
        monthlyPlan = findViewById(R.id.cl_m1);
        monthlyPrice = findViewById(R.id.tv_price_m1);
        yearlyPrice = findViewById(R.id.tv_price_y1);
        monthlyTitle = findViewById(R.id.tv_title_m1);
        yearlyTitle = findViewById(R.id.tv_title_y1);
        yearlyDiscount = findViewById(R.id.dv_discount_y1);
        monthlyDiscount = findViewById(R.id.dv_discount_m1);
    }

    @Override
    public void initData() {
        closeButton.setImageResource(R.drawable.ic_close);
        monthlyTitle.setText(getString(R.string.period_promo_label, getString(R.string.monthly)));
        // Fixed prices shown until updatePrices replaces them with store values.
        monthlyPrice.setText(getString(R.string.period_price_label, "$4.99", getString(R.string.duration_month)));
        yearlyTitle.setText(getString(R.string.period_promo_label, getString(R.string.yearly)));
        yearlyPrice.setText(getString(R.string.period_price_label, "$24.99", getString(R.string.year)));
    }

    public final void updatePrices() {
        // Labels follow the store's period, not the slot, so the type 1 card shows whatever period
        // its details carry.
        SkuDetails monthly = BillingSkuCache.getSkuDetails(1);
        if (monthly != null) {
            String period = monthly.getSubscriptionPeriod();
            String price = monthly.getOriginalPrice();
            monthlyTitle.setText(getString(R.string.period_promo_label, AppUtils.getDurationLabelLong(this, period)));
            monthlyPrice.setText(getString(R.string.period_price_label, price, AppUtils.getDurationLabel(this, period)));
            // Subscription periods are ISO 8601 strings, so "P1Y" lowercased ends in "y" and shows
            // the discount badge, while "P1M" hides it.
            if (period.toLowerCase().endsWith("y")) {
                monthlyDiscount.setVisibility(View.VISIBLE);
            } else {
                monthlyDiscount.setVisibility(View.GONE);
            }
        }
        SkuDetails yearly = BillingSkuCache.getSkuDetails(2);
        if (yearly != null) {
            String period = yearly.getSubscriptionPeriod();
            String price = yearly.getOriginalPrice();
            yearlyTitle.setText(getString(R.string.period_promo_label, AppUtils.getDurationLabelLong(this, period)));
            yearlyPrice.setText(getString(R.string.period_price_label, price, AppUtils.getDurationLabel(this, period)));
            if (period.toLowerCase().endsWith("y")) {
                yearlyDiscount.setVisibility(View.VISIBLE);
            } else {
                yearlyDiscount.setVisibility(View.GONE);
            }
        }
    }

    private void onYearlyClick(View v) {
        // Locale.ENGLISH keeps the digit ASCII on any device locale, giving "Sub_2_Click".
        String eventName = String.format(Locale.ENGLISH, "Sub_%1$d_Click", 2);
        AnalyticsTracker.getInstance(this).logSimpleEvent(eventName);
        purchase(2);
    }

    private void onMonthlyClick(View v) {
        String eventName = String.format(Locale.ENGLISH, "Sub_%1$d_Click", 1);
        AnalyticsTracker.getInstance(this).logSimpleEvent(eventName);
        purchase(1);
    }

    public final void purchase(int type) {
        // A toast is shown both when no details are cached for this type and when purchaseSku
        // returns false.
        SkuDetails skuDetails = BillingSkuCache.getSkuDetails(type);
        if (skuDetails != null) {
            boolean result = BillingSkuCache.purchaseSku(this, skuDetails.getSku());
            if (!result) {
                ToastUtil.showToastRes(this, R.string.purchase_failed);
            }
        } else {
            ToastUtil.showToastRes(this, R.string.purchase_failed);
        }
    }

    private void onCloseClick(View v) {
        finish();
    }

}
