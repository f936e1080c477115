/*
 * Describes a single ad slot as a serializable value object. It holds two strings, the placement
 * and the unit id, and seven ints covering type, platform, call type, styles, click rate and
 * interval, each with a plain getter and setter. Equality and hashing both cover all nine fields.
 * Two items built from the same settings therefore match as map keys or set members. Changing any
 * field after insertion alters the hash, so the item can no longer be found in such a collection.
 */
package app.config;

import java.io.Serializable;
import java.util.Objects;

public class AdItem implements Serializable {
    /**
     * 广告位
     */
    public String placement;
    /**
     * 广告单元id
     */
    public String unitId;
    public int adType;
    /**
     * Defaults to 1 and bannerStyle to 0 when never set.
     */
    public int nativeStyle = 1;
    public int platform;
    /**
     * 所有广告视图可点击的概率（百分比）
     */
    public int clickRate;

    public int interval;
    public int callType;

    public int bannerStyle = 0;

    public String getPlacement() {
        return placement;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public int getAdType() {
        return adType;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getCallType() {
        return callType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means an instance of a subclass never equals a plain AdItem,
        // even with identical fields.
        if (o == null || AdItem.class != o.getClass()) return false;

        AdItem adItem = (AdItem) o;
        // The ints are compared with ==, and the strings go through Objects.equals, so two items
        // whose placement or unitId are both null still count as equal.
        return platform == adItem.platform &&
                callType == adItem.callType &&
                nativeStyle == adItem.nativeStyle &&
                adType == adItem.adType &&
                bannerStyle == adItem.bannerStyle &&
                clickRate == adItem.clickRate &&
                interval == adItem.interval &&
                Objects.equals(placement, adItem.placement) &&
                Objects.equals(unitId, adItem.unitId);
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public int hashCode() {
        // This hashes the same nine fields that equals compares. Any field added to one of the two
        // methods must be added to the other.
        return Objects.hash(placement, unitId, platform, callType, nativeStyle, adType, bannerStyle, clickRate, interval);
    }

    public int getInterval() {
        return interval;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getNativeStyle() {
        return nativeStyle;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getClickRate() {
        return clickRate;
    }

    public void setClickRate(int clickRate) {
        this.clickRate = clickRate;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setNativeStyle(int nativeStyle) {
        this.nativeStyle = nativeStyle;
    }

    public int getBannerStyle() {
        return bannerStyle;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

}
