/*
 * Reads named values from the remote configuration through RemoteConfigManager: an ad type flag,
 * how many servers smart selection may try, a link text and the subscription guide settings.
 */
package com.fast.vpn.vpnapp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartLinkConfig {

    public static boolean isFirstAdType() {
        return RemoteConfigManager.getInstance().getBoolean("First_adtype");
    }

    public static long getSmartLinkTimes() {
        return RemoteConfigManager.getInstance().getLong("SmartLink_Times");
    }

    public static String getLinkText() {
        return RemoteConfigManager.getInstance().getString("Link_Txt");
    }

    /**
     * Parses a list such as "3,10,30" into [3, 10, 30]; an empty or null value gives an empty
     * list, and an entry that is not a plain integer, a space included, makes parseInt throw.
     */
    public static List<Integer> getSubGuideTimes() {
        List<Integer> times = new ArrayList<>();
        String temp = RemoteConfigManager.getInstance().getString("Sub_guide_time");
        if (!TextUtils.isEmpty(temp)) {
            String[] strings = temp.split(",");
            for (String s : strings) {
                times.add(Integer.parseInt(s));
            }
        }
        return times;
    }

    public static long getSubGuideClick() {
        return RemoteConfigManager.getInstance().getLong("Sub_guide_click");
    }
}
