package ads.view;

import android.app.Activity;

import com.fast.vpn.vpnapp.AdEventListener;

import app.config.AdItem;

import java.util.List;

/**
 * 抽象广告加载器
 * 定义统一的广告加载流程
 */
public abstract class AdLoader {

    public Activity activity;

    public AdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * 根据广告类型加载广告
     *
     * @param configs  广告配置列表
     * @param callback 状态回调
     */
    public void loadByType(List<AdItem> configs, AdEventListener callback) {
        // The head item decides the path: type 0 is a banner and 1 is full screen, where call type 2
        // means native splash. Other positions load nothing. loadNativeSplash does nothing unless
        // overridden, so such a provider loads nothing for splash items.
        AdItem adConfig = configs.get(0);

        if (adConfig.getAdType() == 0) {
            // 横幅广告
            loadBannerAd(configs, callback);
        } else if (1 == adConfig.getAdType()) {
            // 全屏广告
            if (2 == adConfig.getCallType()) {
                // Native Splash
                loadNativeSplash(configs, callback);
            } else {
                // 插屏广告
                loadInterstitialAd(configs, callback);
            }
        }
    }

    /**
     * 加载插屏广告
     *
     * @param configs  广告配置列表
     * @param callback 状态回调
     */
    public abstract void loadInterstitialAd(List<AdItem> configs, AdEventListener callback);

    /**
     * 加载横幅广告
     *
     * @param configs  广告配置列表
     * @param callback 状态回调
     */
    public abstract void loadBannerAd(List<AdItem> configs, AdEventListener callback);

    /**
     * 加载 Native Splash 广告
     *
     * @param configs  广告配置列表
     * @param callback 状态回调
     */
    public void loadNativeSplash(List<AdItem> configs, AdEventListener callback) {
    }
}
