/*
 * Shown after a connection succeeds: it shows the server's flag and name from the "config_bean"
 * extra, asks for a rating and hosts a native ad and a banner ad. The ads either load here, which
 * only happens when the "test_mode" extra is true, or arrive already loaded in a sticky StatePair
 * event, which is read once and then removed. readIntentConfig has to run before loadAds because
 * it sets testMode, and the ads and the EventBus registration are released in onReleaseResources.
 */
package com.fast.vpn.vpnapp.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.R;
import com.fast.vpn.vpnapp.AdEventListener;
import com.fast.vpn.vpnapp.AppUtils;
import com.fast.vpn.vpnapp.StatePair;
import com.fast.vpn.vpnapp.AdLoader;
import com.fast.vpn.vpnapp.AbstractAdLoader;
import com.fast.vpn.vpnapp.BaseBannerAd;
import com.valtavo.sdk.bean.ConfigBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SucceedActivity extends BaseActivity {
    private ImageView flagImage, backButton;
    private FrameLayout nativeAdContainer;
    private RatingBar ratingBar;
    private RelativeLayout bannerContainer;
    private TextView titleText, tipText, nameText;
    private BaseBannerAd nativeAd, bannerAd;
    private RequestManager glideManager;
    private boolean testMode;
    private ConfigBean config;

    /**
     * 关闭页面
     */
    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 选择好评：高分跳转评分，否则发送反馈邮件
     */
    private void onRatingChanged(RatingBar bar, float f, boolean b) {
        // Only a rating above 4 opens the app rating; a 4.0 or lower opens a feedback email
        // instead.
        if (f > 4f) {
            AppUtils.rateApp(this);
        } else {
            AppUtils.sendFeedbackEmail("feedback@mail.example");
        }
    }

    /**
     * 页面加载完成
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so it is ready if the base class's setup reaches
        // readIntentConfig from there.
        glideManager = Glide.with(this);
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 销毁页面前需要处理的逻辑
     */
    @Override
    protected void onFinishing() {
        super.onFinishing();
        if (glideManager != null) {
            // Pauses Glide loads such as the flag image and drops the manager when the page
            // finishes.
            glideManager.pauseAllRequests();
            glideManager = null;
        }
    }

    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_succeed;
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this::onCloseClick);
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
    }

    /**
     * 查找视图
     */
    @Override
    protected void initViews() {
        titleText = findViewById(R.id.tv_header);
        backButton = findViewById(R.id.ivBack);
        flagImage = findViewById(R.id.imgFlag);
        nameText = findViewById(R.id.tvName);
        tipText = findViewById(R.id.tv_tip);
        nativeAdContainer = findViewById(R.id.nativeAdTemplate);
        ratingBar = findViewById(R.id.rate);
        bannerContainer = findViewById(R.id.adContainer);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        titleText.setText(com.opensource.svgaplayer.R.string.app_name);
        backButton.setImageResource(R.drawable.back_black1);
        tipText.setText(getString(R.string.msg_connected2,
                getString(com.opensource.svgaplayer.R.string.app_name)));
        readIntentConfig();
        loadAds();
    }

    /**
     * 加载广告
     */
    private void loadAds() {
        // Without test_mode, ads come only from the sticky StatePair event.
        if (!testMode) return;
        AdLoader.loadAd(SucceedActivity.this, "SuccessNa", 0, new AdEventListener() {
            /**
             * 加载完成以后
             */
            @Override
            public void onAdLoaded(AbstractAdLoader vpnAdLoader) {

                if (!(vpnAdLoader instanceof BaseBannerAd)) return;
                nativeAd = (BaseBannerAd) vpnAdLoader;
                // A late ad is still stored, so onReleaseResources can destroy it, but it is not
                // shown on a finishing page.
                if (isFinishing()) return;
                nativeAd.show(nativeAdContainer);
            }
        });
        AdLoader.loadAd(SucceedActivity.this, "main_banner", 0, new AdEventListener() {
            @Override
            public void onAdLoaded(AbstractAdLoader vpnAdLoader) {
                if (!(vpnAdLoader instanceof BaseBannerAd)) return;
                bannerAd = (BaseBannerAd) vpnAdLoader;
                if (isFinishing()) return;
                bannerAd.show(bannerContainer);
            }
        });
    }

    /**
     * 显示广告
     */
    private void showAds() {
        // Either ad may be null when the event did not carry it, so each is shown on its own.
        if (bannerAd != null) {
            bannerAd.show(bannerContainer);
        }
        if (nativeAd != null) {
            nativeAd.show(nativeAdContainer);
        }
    }

    /**
     * 回收广告资源
     */
    @Override
    protected void onReleaseResources() {
        super.onReleaseResources();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A sticky event is also delivered when registering after it was posted; removing it stops the
     * same ads from reaching a later instance.
     */
    @Subscribe(sticky = true)
    public void onAdEvent(StatePair zr) {
        nativeAd = zr.getFirst();
        bannerAd = zr.getSecond();
        showAds();
        EventBus.getDefault().removeStickyEvent(zr);
    }

    /**
     * 读取传入的服务器配置
     */
    private void readIntentConfig() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves config null, and the flag and name keep their layout
            // defaults.
            config = (ConfigBean) intent.getSerializableExtra("config_bean");
            if (config != null) {
                // fl_default is shown while the flag loads and if the load fails.
                glideManager.load(config.getBigFlag())
                        .placeholder(R.drawable.fl_default)
                        .error(R.drawable.fl_default)
                        .into(flagImage);
                nameText.setText(config.getName());
            }
            // Read even when no config was passed, since it alone decides whether loadAds requests
            // ads.
            testMode = intent.getBooleanExtra("test_mode", false);
        }
    }
}
