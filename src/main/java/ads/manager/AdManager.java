package ads.manager;

import android.app.Activity;
import android.util.LruCache;

import com.facebook.ads.NativeAdBase;
import com.fast.vpn.vpnapp.AdEventListener;

import ads.facebook.FacebookProvider;
import ads.selector.AdSelector;
import ads.unity.UnityProvider;
import app.ads.provider.AdProvider;
import app.config.AdItem;
import app.config.ErrorCode;
import hope.sdk.util.PrefsStore;

import java.util.List;

/**
 * 广告管理器 - 负责广告配置、加载和缓存管理
 */
public class AdManager {

    public static int maxClickCount = 0;  // 最大点击次数
    public static int maxShowCount = 0;   // 最大展示次数
    /**
     * Held in memory only. loadConfig does not restore it, and setTestMode does not persist it.
     */
    public static boolean testMode = false;  // 测试广告开关

    /**
     * 广告缓存池，最多存放 10 个 NativeAdBase
     */
    public static final LruCache<String, NativeAdBase> nativeAdCache = new LruCache<>(10);

    // ==================== 配置管理 ====================

    /**
     * 加载广告配置（从本地存储）
     */
    public static void loadConfig() {
        // Reads the same keys the setters write, so the limits survive a restart. In AdFrequency a
        // value of 0 means no limit.
        maxClickCount = PrefsStore.getInt("AD_MOB_MAX_CLICK_COUNT", 0);
        maxShowCount = PrefsStore.getInt("AD_MOB_MAX_SHOW_COUNT", 0);
    }

    public static int getMaxShowCount() {
        return maxShowCount;
    }

    public static int getMaxClickCount() {
        return maxClickCount;
    }

    public static void setMaxShowCount(int count) {
        maxShowCount = count;
        PrefsStore.putIntSync("AD_MOB_MAX_SHOW_COUNT", count);
    }

    public static void setMaxClickCount(int count) {
        maxClickCount = count;
        PrefsStore.putIntSync("AD_MOB_MAX_CLICK_COUNT", count);
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean value) {
        testMode = value;
    }

    // ==================== 广告请求 ====================

    /**
     * 请求加载广告
     *
     * @param ctx        上下文
     * @param placement  广告位 ID
     * @param configJson 广告配置 JSON
     * @param type       广告类型
     * @param callback   状态回调
     */
    public static void requestAds(Activity ctx, String placement, String configJson,
                                  int type, AdEventListener callback) {
        // callback is dereferenced on every path, so it must not be null.
        if (ctx == null || ctx.isFinishing()) {
            ErrorCode error = ErrorCode.CONTEXT_IS_NULL;
            callback.onAdError(error.getMessage(), error.getCode());
            return;
        }

        // 解析广告配置列表
        List<AdItem> ads = AdSelector.parseConfigs(placement, configJson, type);
        // parseConfigs returns null when the JSON cannot be parsed or yields no items.
        if (ads == null || ads.isEmpty()) {
            ErrorCode error = ErrorCode.CONFIG_PARSE_ERROR;
            callback.onAdError(error.getMessage(), error.getCode());
            return;
        }

        // 检查间隔时间限制
        tryLoadAds(ctx, placement, ads, callback);
    }

    /**
     * 尝试加载广告，检查间隔时间
     *
     * @param ctx       上下文
     * @param placement 广告位 ID
     * @param ads       广告配置列表
     * @param callback  状态回调
     */
    public static void tryLoadAds(Activity ctx, String placement,
                                  List<AdItem> ads, AdEventListener callback) {
        // buildConfigs gives every item in a group the same interval, so the first item stands for
        // all of them. Example: 30 requires more than 30000 ms since the last show stored under
        // this placement.
        int interval = ads.get(0).getInterval();  // 间隔时间（秒）
        boolean shouldLoad = AdSelector.isIntervalReached(placement, interval);

        if (!shouldLoad) {
            ErrorCode error = ErrorCode.INTERVAL_NOT_REACHED;
            callback.onAdError(error.getMessage(), error.getCode());
            return;
        }

        showAd(ctx, ads, callback);
    }

    /**
     * 加载下一个广告（当前广告加载失败时）
     *
     * @param ctx      上下文
     * @param ads      广告配置列表
     * @param current  当前广告配置
     * @param callback 状态回调
     * @return true 如果还有下一个广告，false 如果没有下一个广告
     */
    public static boolean loadNextAd(Activity ctx, List<AdItem> ads,
                                     AdItem current, AdEventListener callback) {
        // Changes the caller's list. The failed item is dropped so the next showAd starts from the
        // new head. Removal relies on AdItem equality.
        if (ads != null) {
            ads.remove(current);
        }

        if (ads != null && !ads.isEmpty()) {
            showAd(ctx, ads, callback);
            return true;
        }

        // Reached when the list is null or exhausted.
        ErrorCode error = ErrorCode.LOAD_NEXT_AD_ERROR;
        callback.onAdError(error.getMessage(), error.getCode());
        return false;
    }

    /**
     * 展示广告 - 根据广告源选择对应的 Provider
     *
     * @param ctx      上下文
     * @param ads      广告配置列表
     * @param callback 状态回调
     */
    public static void showAd(Activity ctx, List<AdItem> ads, AdEventListener callback) {
        // The head item picks the provider: platform 0 is AdMob, 1 is Facebook and 2 is Unity. Any
        // other value loads nothing and the callback is not told.
        AdItem adConfig = ads.get(0);

        // 根据广告源选择 Provider
        if (adConfig.getPlatform() == 0) {
            // AdMob
            new AdProvider(ctx).loadByType(ads, callback);
        } else if (1 == adConfig.getPlatform()) {
            // Facebook
            new FacebookProvider(ctx).loadByType(ads, callback);
        } else if (2 == adConfig.getPlatform()) {
            // Unity
            new UnityProvider(ctx).loadByType(ads, callback);
        }
    }

    // ==================== 缓存管理 ====================

    /**
     * 获取缓存的原生广告
     *
     * @param key 缓存键
     * @return 原生广告对象，如果不存在则返回 null
     */
    public static NativeAdBase getCachedNativeAd(final String key) {
        if (nativeAdCache != null) {
            return nativeAdCache.get(key);
        }
        return null;
    }

    /**
     * 缓存原生广告
     *
     * @param adConfig 广告配置
     * @param nad      原生广告对象
     * @return 缓存键
     */
    public static String cacheNativeAd(AdItem adConfig, NativeAdBase nad) {
        // The key is the label followed by the current time in milliseconds.
        String key = adConfig.getUnitId() + System.currentTimeMillis();
        // The cache holds 10 ads. Adding an 11th evicts the least recently used one, after which
        // getCachedNativeAd returns null for its key.
        nativeAdCache.put(key, nad);
        return key;
    }
}
