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
     * Returns null for null or empty input. The first "lv" plus one digit is found, and every
     * occurrence of that text is replaced. For example, "home_lv1" becomes "home_lv3", and
     * "a_lv12" becomes "a_lv32".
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
    public static void loadAd(Activity activity, String adNo, int repeatCount, AdEventListener adCallback) {
        if (TextUtils.isEmpty(adNo)) {
            return;
        }
        String adLv = SdkFacade.getString(adNo);
        String oldLv = RemoteConfigManager.getInstance().getString2(adLv);
        if (TextUtils.isEmpty(oldLv)) {
            // When the level has no remote value, the lookup is retried with its lv3 form.
            String newLv = normalizeLevel(adLv);
            oldLv = RemoteConfigManager.getInstance().getString2(newLv);
        }
        SdkFacade.showAd(activity, adNo, oldLv, repeatCount,
                adCallback);
    }
}
