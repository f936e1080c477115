/*
 * Keeps the parsed placement configs in one shared static list and resolves the config string for
 * a given placement.
 */
package app.config.holder;

import java.util.List;

import app.config.model.ConfigEntry;
import hope.sdk.core.SdkEntry;

/**
 * 广告配置信息
 */
public class ConfigHolder {
    public static List<ConfigEntry> configList = null;

    public static void setConfigs(List<ConfigEntry> configs) {
        configList = configs;
    }

    /**
     * Returns null when no list is set, when the list is empty, or when no entry matches the
     * place. Within the first day, as SdkEntry decides, the conf_n value is returned if it is
     * present; otherwise conf is returned.
     */
    public static String getConfigValue(String place) {
        // A probe entry holding only the place; indexOf finds the match through
        // ConfigEntry.equals, which compares place alone.
        ConfigEntry ca = new ConfigEntry();
        ca.setPlace(place);
        if (configList == null || configList.isEmpty()) {
            return null;
        }
        int index = configList.indexOf(ca);
        if (index == -1) {
            return null;
        }
        boolean oneDay = SdkEntry.isWithinOneDay();
        if (oneDay) {
            String n = configList.get(index).getConfigN();
            if (n == null) {
                return configList.get(index).getConfig();
            }
            return n;
        } else {
            return configList.get(index).getConfig();
        }
    }
}
