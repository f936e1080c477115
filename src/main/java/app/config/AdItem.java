package app.config;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two items are equal only when all nine fields match, compared field by field.
 */
public class AdItem implements Serializable {
    /**
     * 广告id
     */
    public String adId;
    /**
     * 广告标签
     */
    public String label;
    public int position;
    /**
     * Defaults to 1 and status to 0 when never set.
     */
    public int repeatCount = 1;
    public int delay;
    /**
     * 广告持续时长
     */
    public int duration;

    public int width;
    public int height;

    public int status = 0;

    public String getAdId() {
        return adId;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getPosition() {
        return position;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means an instance of a subclass is never equal to an AdItem.
        if (o == null || AdItem.class != o.getClass()) return false;

        AdItem adItem = (AdItem) o;
        return delay == adItem.delay &&
                height == adItem.height &&
                repeatCount == adItem.repeatCount &&
                position == adItem.position &&
                status == adItem.status &&
                duration == adItem.duration &&
                width == adItem.width &&
                Objects.equals(adId, adItem.adId) &&
                Objects.equals(label, adItem.label);
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals. Change both together. Changing any field while the
        // item sits in a hash-based set or map moves its hash.
        return Objects.hash(adId, label, delay, height, repeatCount, position, status, duration, width);
    }

    public int getWidth() {
        return width;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
