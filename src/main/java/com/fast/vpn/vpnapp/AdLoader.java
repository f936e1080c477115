/*
 * Looks up an ad's configuration JSON in remote config under a key derived from the placement and
 * passes it to SdkFacade.showAd. When that key has no value, the lookup retries with the key's
 * level tag rewritten to lv3.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 广告加载管理
 */
public class AdLoader {
    /**
     * Returns null for null or empty input. Otherwise it finds the first "lv" followed by one
     * digit and replaces every occurrence of that text with "lv3". For example, "a_lv1" gives
     * "a_lv3", and "lv12" matches "lv1" and gives "lv32".
     */
    public static String normalizeLevel(String lv) {
        if (TextUtils.isEmpty(lv)) {
            return null;
        }
        // 匹配形如 lvX，X 为数字
        Pattern pattern = Pattern.compile("lv\\d");
        Matcher matcher = pattern.matcher(lv);
        if (matcher.find()) {
            String matched = matcher.group();
            return lv.replace(matched, "lv3");
        }
        return lv;
    }

    /**
     * 广告loader
     */
    public static void loadAd(Activity activity, String placement, int type, AdEventListener adCallback) {
        // An empty placement returns without calling showAd, so the callback never fires.
        if (TextUtils.isEmpty(placement)) {
            return;
        }
        String configKey = SdkFacade.getString(placement);
        String configJson = RemoteConfigManager.getInstance().getString(configKey);
        // The retry uses the lv3 key; showAd still runs even if that lookup is empty too.
        if (TextUtils.isEmpty(configJson)) {
            String lv3Key = normalizeLevel(configKey);
            configJson = RemoteConfigManager.getInstance().getString(lv3Key);
        }
        SdkFacade.showAd(activity, placement, configJson, type,
                adCallback);
    }
}
