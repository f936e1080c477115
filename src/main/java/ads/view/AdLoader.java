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
        // The head item decides the path: position 0 is API and 1 is native, where height 2 means
        // native splash. Other positions load nothing. loadNativeSplash does nothing unless
        // overridden, so such a provider loads nothing for splash items.
        AdItem adConfig = configs.get(0);

        if (adConfig.getPosition() == 0) {
            // API 广告
            loadApiAd(configs, callback);
        } else if (1 == adConfig.getPosition()) {
            // Native 广告
            if (2 == adConfig.getHeight()) {
                // Native Splash
                loadNativeSplash(configs, callback);
            } else {
                // 普通 Native 广告
                loadNativeAd(configs, callback);
            }
        }
    }

    /**
     * 加载普通 Native 广告
     *
     * @param configs  广告配置列表
     * @param callback 状态回调
     */
    public abstract void loadNativeAd(List<AdItem> configs, AdEventListener callback);

    /**
     * 加载 API 广告
     *
     * @param configs  广告配置列表
     * @param callback 状态回调
     */
    public abstract void loadApiAd(List<AdItem> configs, AdEventListener callback);

    /**
     * 加载 Native Splash 广告
     *
     * @param configs  广告配置列表
     * @param callback 状态回调
     */
    public void loadNativeSplash(List<AdItem> configs, AdEventListener callback) {
    }
}
