package ads.selector;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.facebook.ads.NativeAdBase;

import app.ads.AdsManager;
import app.config.AdItem;
import app.config.AdGroupConfig;
import ads.manager.AdManager;
import hope.sdk.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告选择器 - 负责广告配置解析和加权选择
 */
public class AdSelector {

    /**
     * 按权重选择广告索引
     *
     * @param weights 权重数组
     * @return 选中的索引
     */
    public static int pickWeightedIndex(int[] weights) {
        // Weights are read as percentages of a draw in 0..99. Example: {20, 50, 30} picks 0 for
        // draws 0-19, 1 for 20-69 and 2 for 70-99.
        int draw = new Random().nextInt(100);
        // If the weights sum to no more than the draw, the loop finds nothing and index 0 is
        // returned.
        int index = 0;
        int total = 0;

        for (int i = 0; i < weights.length; i++) {
            total = total + weights[i];
            if (total > draw) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 启动广告 Activity
     *
     * @param activity  当前 Activity
     * @param adConfig  广告配置
     * @param baseAd    原生广告对象
     */
    public static void startAdActivity(Activity activity, AdItem adConfig, NativeAdBase baseAd) {
        // Only the key goes into the Intent extras. The ad object itself is held in AdManager's
        // cache under that key.
        String key = AdManager.cacheNativeAd(adConfig, baseAd);
        Intent intent = new Intent(activity, AdsManager.nativeAdActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ad_key", key);
        intent.putExtra("ad_config", adConfig);
        activity.startActivity(intent);
    }

    /**
     * 检查是否达到最小间隔时间
     *
     * @param placement 广告位 ID
     * @param interval  间隔秒数
     * @return true 可以展示广告
     */
    public static boolean isIntervalReached(String placement, int interval) {
        long last = PrefsStore.getLong(placement, 0L);
        // A placement never shown has no stored time, so 0 is used and the check passes. interval
        // is in seconds.
        return last + interval * 1000 < System.currentTimeMillis();
    }

    /**
     * 解析广告配置列表
     *
     * @param placement 广告位 ID
     * @param json      JSON 配置字符串
     * @param type      广告类型
     * @return 选中的广告配置列表，解析失败时返回 null
     */
    public static List<AdItem> parseConfigs(String placement, String json, int type) {
        try {
            List<AdGroupConfig> list = JSON.parseArray(json, AdGroupConfig.class);
            // An empty array gives no weights, so index 0 is picked and get(0) throws. Like any
            // parse error, this yields null.
            int len = list.size();
            int[] weights = new int[len];
            for (int i = 0; i < len; i++) {
                weights[i] = list.get(i).getWeight();
            }

            int selectedIndex = pickWeightedIndex(weights);
            AdGroupConfig selected = list.get(selectedIndex);

            return buildConfigs(placement, type, selected);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构建广告配置列表
     *
     * @param placement 广告位 ID
     * @param type      广告类型
     * @param cb        配置 Bean
     * @return 广告配置列表
     */
    public static List<AdItem> buildConfigs(String placement, int type, AdGroupConfig cb) {
        List<AdGroupConfig.DataDTO> data = cb.getData();
        if (data == null) {
            return null;
        }

        List<AdItem> adItems = new ArrayList<>();
        int interval = cb.getInterval();

        for (AdGroupConfig.DataDTO dto : data) {
            AdItem c = buildConfig(placement, type, dto);
            // Every item in the group gets the group's interval, which tryLoadAds reads from the
            // first item.
            c.setInterval(interval);
            adItems.add(c);
        }
        return adItems;
    }

    /**
     * 构建单个广告配置
     *
     * @param placement 广告位 ID
     * @param type      广告类型
     * @param dataDTO   广告数据 DTO
     * @return 广告配置对象
     */
    public static AdItem buildConfig(String placement, int type, AdGroupConfig.DataDTO dataDTO) {
        String id = dataDTO.getId();
        String platform = dataDTO.getPlatform();
        String callName = dataDTO.getCallName();
        int nativeStyle = dataDTO.getNativeStyle();
        int clickRate = dataDTO.getClickRate();
        String bannerType = dataDTO.getBannerType();

        // An unknown callName, platform or bannerType leaves callType, platform or bannerStyle unset.
        // AdManager.showAd reads platform to pick the provider, and AdLoader reads callType to
        // detect splash.
        AdItem c = new AdItem();
        c.setAdType(type);
        // The placement is the key under which AdHandler.onAdShown stores the show time.
        c.setPlacement(placement);
        c.setUnitId(id);
        c.setNativeStyle(nativeStyle);
        c.setClickRate(clickRate);

        // 设置广告UI类型
        if ("api".equals(callName)) {
            c.setCallType(0);
        } else if ("native".equals(callName)) {
            c.setCallType(1);
        } else if ("splash".equals(callName)) {
            c.setCallType(2);
        }

        // 设置广告源
        if ("admob".equals(platform)) {
            c.setPlatform(0);
        } else if ("fb".equals(platform)) {
            c.setPlatform(1);
        } else if ("unity".equals(platform)) {
            c.setPlatform(2);
        }

        // 设置广告样式
        if ("banner".equals(bannerType)) {
            c.setBannerStyle(0);
        } else if ("large".equals(bannerType)) {
            c.setBannerStyle(1);
        } else if ("medium".equals(bannerType)) {
            c.setBannerStyle(2);
        }

        return c;
    }
}
