/*
 * Full-screen activity that shows a cached Facebook native ad. onCreate reads the ad key and
 * AdItem config from the intent and sets a layout, then finds the ad views and disables them. It
 * then binds the ad cached under that key and enables either every ad view or only the
 * call-to-action button, using weights from the config. Closing through the close button or back
 * posts a NativeAdClosedEvent on the default EventBus.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import ads.manager.AdManager;
import ads.selector.AdSelector;
import app.config.AdItem;
import app.stub.NativeAdClosedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NativeAdActivity extends Activity {
    /**
     * Key under which AdManager caches the ad, read from the "ad_key" extra.
     */
    public String adKey;
    public AdItem adConfig;
    public Button callToActionButton;
    public TextView titleView;
    public TextView bodyView;
    public MediaView adIconView;
    public MediaView adMediaView;
    public LinearLayout adChoicesContainer;

    /**
     * Finishes and posts the close event; the View parameter lets it serve directly as the close
     * button's click listener.
     */
    private void closeAndNotify(View view) {
        finish();
        //透传事件-广告页关闭
        EventBus.getDefault().post(new NativeAdClosedEvent());
    }

    /**
     * 原生广告绑定
     */
    public final void bindNativeAd() {
        NativeAd nativeAd = (NativeAd) AdManager.getCachedNativeAd(adKey);
        // With no cached ad, nothing is bound and the ad views stay disabled, leaving only close
        // and back working.
        if (nativeAd == null) {
            return;
        }

        titleView.setText(nativeAd.getAdvertiserName());
        callToActionButton.setText(nativeAd.getAdCallToAction());

        // The AdChoices view goes into a cleared container, so binding again doesn't stack copies.
        AdOptionsView adChoicesView = new AdOptionsView(this, nativeAd, null);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);

        bodyView.setText(nativeAd.getAdBodyText());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToActionButton);
        clickableViews.add(adChoicesContainer);
        clickableViews.add(adIconView);
        clickableViews.add(bodyView);
        clickableViews.add(adMediaView);

        // The whole decor view is registered, with the six listed views as the clickable ones.
        nativeAd.registerViewForInteraction(getWindow().getDecorView(), adMediaView, adIconView, clickableViews);

        // Enabling comes after registration, so the weighted choice decides which registered views
        // accept input.
        enableByRatio();
    }

    public final void enableCallToAction() {
        callToActionButton.setEnabled(true);
    }

    /**
     * 原生广告ui初始化
     */
    public final void bindViews() {
        titleView = findViewById(NativeAdViewIds.advertiserName);
        // Each ad view starts disabled; enableByRatio later turns on all of them or only the
        // button.
        titleView.setEnabled(false);
        callToActionButton = findViewById(NativeAdViewIds.callToAction);
        callToActionButton.setEnabled(false);
        ImageView close = findViewById(NativeAdViewIds.closeButton);
        close.setOnClickListener(this::closeAndNotify);
        adChoicesContainer = findViewById(NativeAdViewIds.adChoicesContainer);
        adChoicesContainer.setEnabled(false);
        adIconView = findViewById(NativeAdViewIds.adIcon);
        adIconView.setEnabled(false);
        adMediaView = findViewById(NativeAdViewIds.adMedia);
        adMediaView.setEnabled(false);
        bodyView = findViewById(NativeAdViewIds.adBody);
        bodyView.setEnabled(false);
    }

    public final void enableViews() {
        titleView.setEnabled(true);
        bodyView.setEnabled(true);
        callToActionButton.setEnabled(true);
        adIconView.setEnabled(true);
        adMediaView.setEnabled(true);
        adChoicesContainer.setEnabled(true);
    }

    /**
     * The weights are the config's click rate and its complement to 100; for a click rate of 30
     * they are {30, 70}. Index 0 enables every ad view, and any other index enables only the
     * button.
     */
    public final void enableByRatio() {
        int pictureRate = adConfig.getClickRate();
        int videoRate = 100 - pictureRate;
        int selectedRate = AdSelector.pickWeightedIndex(new int[]{pictureRate, videoRate});
        if (selectedRate == 0) {
            enableViews();
        } else {
            enableCallToAction();
        }
    }

    /**
     * 解析参数&加载广告样式
     */
    public final void readIntent() {
        // Without an intent, only the first layout is set and adKey and adConfig stay null.
        Intent intent = getIntent();
        if (intent == null) {
            setContentView(NativeAdLayouts.styleOne);
            return;
        }

        adKey = intent.getStringExtra("ad_key");
        adConfig = (AdItem) intent.getSerializableExtra("ad_config");

        // A value of 2 picks the second layout; 1 or any other value the first.
        int nativeStyle = adConfig.getNativeStyle();
        // 样式再区分
        if (1 == nativeStyle) {
            setContentView(NativeAdLayouts.styleOne);
        } else if (2 == nativeStyle) {
            setContentView(NativeAdLayouts.styleTwo);
        } else {
            setContentView(NativeAdLayouts.styleOne);
        }
    }

    @Override
    public void onBackPressed() {
        //透传事件-广告页关闭
        EventBus.getDefault().post(new NativeAdClosedEvent());
        super.onBackPressed();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, and readIntent is what sets it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Order matters: readIntent sets the layout that bindViews searches, and bindNativeAd
        // needs both the views and the intent fields.
        readIntent();
        bindViews();
        bindNativeAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both MediaViews are destroyed and dropped along with the activity.
        if (null != adIconView) {
            adIconView.destroy();
            adIconView = null;
        }
        if (null != adMediaView) {
            adMediaView.destroy();
            adMediaView = null;
        }
    }
}
