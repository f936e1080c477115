/*
 * Holds one placement's config as parsed from JSON: the place and two config strings, one for
 * normal use and one for the first day.
 */
package app.config.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ConfigEntry {

    @JSONField(name = "place")
    public String place;//广告位

    @JSONField(name = "conf")
    public String config;//正常配置

    @JSONField(name = "conf_n")
    public String configN;//第一天启动用的配置

    public String getConfigN() {
        return configN;
    }

    /**
     * Compares place alone, so a probe entry with only the place set matches a full entry. The
     * argument is cast directly to ConfigEntry.
     */
    @Override
    public boolean equals(Object o) {
        ConfigEntry ca = (ConfigEntry) o;
        return ca.place.equals(place);
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getConfig() {
        return config;
    }

}
