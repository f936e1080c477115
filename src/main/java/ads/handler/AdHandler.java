/*
 * Relays one ad's lifecycle events to an AdEventListener, counting daily shows and clicks for
 * AdMob interstitial and app-open ads and storing each placement's last show time. A load error
 * first goes to AdManager.loadNextAd, which drops the current item and loads the next one; the
 * listener hears the error here only when none is left.
 */
package ads.handler;

import android.app.Activity;

import com.fast.vpn.vpnapp.AbstractAdLoader;
import com.fast.vpn.vpnapp.AdEventListener;

import ads.manager.AdManager;
import ads.selector.AdFrequency;
import ads.admob.interstitial.AdMobInterstitial;
import app.ads.appopen.AppOpenAdWrapper;
import app.config.AdItem;
import app.pair.AdErrorInfo;
import hope.sdk.util.PrefsStore;

import java.util.List;

/**
 * 广告处理器抽象基类
 * 定义广告生命周期的标准处理流程
 */
public abstract class AdHandler {

    public Activity activity;
    public List<AdItem> configs;
    public AdItem currentConfig;
    public AdEventListener callback;
    public AbstractAdLoader adView;

    public AdHandler(Activity activity, List<AdItem> configs, AdEventListener callback) {
        this.activity = activity;
        this.configs = configs;
        this.callback = callback;
        // The list must not be empty, since get(0) throws otherwise.
        this.currentConfig = configs.get(0);
    }

    /**
     * 广告被点击时的处理流程
     */
    public void notifyAdClicked() {
        // Only these two ad types count toward the daily click and show limits that AdFrequency
        // checks.
        if (adView instanceof AdMobInterstitial || adView instanceof AppOpenAdWrapper) {
            AdFrequency.incrementClickCount();
        }

        if (callback != null) {
            callback.onAdClicked();
        }
    }

    /**
     * 广告展示时的处理流程
     */
    public void onAdShown() {
        if (currentConfig != null) {
            // AdSelector.isIntervalReached reads this time under the placement key, so the next
            // request for this placement waits the configured interval.
            PrefsStore.putLongSync(currentConfig.getPlacement(), System.currentTimeMillis());
        }

        if (adView instanceof AdMobInterstitial || adView instanceof AppOpenAdWrapper) {
            AdFrequency.incrementShowCount();
        }

        if (callback != null) {
            callback.onAdShown();
        }
    }

    /**
     * 广告关闭时的处理流程
     */
    public void notifyAdClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    /**
     * 广告加载失败时的处理流程
     */
    public void onAdError(final AdErrorInfo error) {
        // loadNextAd removes currentConfig from the shared configs list and, if any item remains,
        // loads the new head item.
        if (canLoadNext()) {
            return;
        }

        if (callback != null) {
            callback.onAdError(error.getMessage(), error.getCode());
        }
    }

    /**
     * 设置广告视图
     */
    public void setAdView(AbstractAdLoader adView) {
        this.adView = adView;
        if (callback != null) {
            callback.onAdLoaded(adView);
        }
    }

    /**
     * 尝试加载下一个广告
     * @return true 如果还有下一个广告，false 如果没有下一个广告
     */
    public boolean canLoadNext() {
        return AdManager.loadNextAd(activity, configs, currentConfig, callback);
    }

    /**
     * The daily show or click limit is reached: this provider loads nothing, and the next
     * configured one is tried.
     */
    public void skipLoad() {
        // Going through onAdError lets the skipped provider fall back to the next configured one.
        onAdError(new AdErrorInfo("daily ad limit reached", -1));
    }
}
