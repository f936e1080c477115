/*
 * Holds one ad group's settings as parsed by fastjson. The outer object carries a group-wide
 * interval and weight plus a list of DataDTO entries, each naming a platform, call name, unit id,
 * click rate, native style and banner type. Every field is public and exposed only through
 * getters, with no setters, so the parser writes the public fields directly.
 */
package app.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Deserialized by fastjson from short JSON keys: "i" fills interval, "c" fills weight. Keep the
 * annotation names if fields are renamed.
 */
public class AdGroupConfig {
    @JSONField(name = "data")
    public List<DataDTO> data;
    @JSONField(name = "i")
    public int interval;
    @JSONField(name = "c")
    public int weight;

    public List<DataDTO> getData() {
        return data;
    }

    public int getInterval() {
        return interval;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        // The labels in this output do not match the field names: weight prints as mC, data as
        // mData and interval as mI.
        return "ConfigBean{" +
                "mC=" + weight +
                ", mData=" + data +
                ", mI=" + interval +
                '}';
    }

    public static class DataDTO {
        @JSONField(name = "pf")
        public String platform;
        @JSONField(name = "call")
        public String callName;
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "opc")
        public int clickRate;
        @JSONField(name = "ns")
        public int nativeStyle = 1;
        @JSONField(name = "bs")
        public String bannerType = "banner";

        public String getPlatform() {
            return platform;
        }

        public String getCallName() {
            return callName;
        }

        public int getNativeStyle() {
            return nativeStyle;
        }

        public String getId() {
            return id;
        }

        public String getBannerType() {
            return bannerType;
        }

        @Override
        public String toString() {
            return "DataDTO{" +
                    "mId='" + id + '\'' +
                    ", mPf='" + platform + '\'' +
                    ", mCall='" + callName + '\'' +
                    ", mNs=" + nativeStyle +
                    ", mOpc=" + clickRate +
                    ", mBs='" + bannerType + '\'' +
                    '}';
        }

        public int getClickRate() {
            return clickRate;
        }
    }
}
