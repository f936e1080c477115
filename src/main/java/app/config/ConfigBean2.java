package app.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Deserialized by fastjson from short JSON keys: "i" fills interval, "c" fills count. Keep the
 * annotation names if fields are renamed.
 */
public class ConfigBean2 {
    @JSONField(name = "data")
    public List<DataDTO> data;
    @JSONField(name = "i")
    public int interval;
    @JSONField(name = "c")
    public int count;

    public List<DataDTO> getData() {
        return data;
    }

    public int getInterval() {
        return interval;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        // Output labels (mC, mData, mI) differ from the field names, so log text will not match
        // the JSON keys.
        return "ConfigBean{" +
                "mC=" + count +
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
        public int opcode;
        /**
         * When "ns" is absent from the JSON, this stays 1.
         */
        @JSONField(name = "ns")
        public int networkStatus = 1;
        /**
         * When "bs" is absent from the JSON, this stays "banner".
         */
        @JSONField(name = "bs")
        public String bannerType = "banner";

        public String getPlatform() {
            return platform;
        }

        public String getCallName() {
            return callName;
        }

        public int getNetworkStatus() {
            return networkStatus;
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
                    ", mNs=" + networkStatus +
                    ", mOpc=" + opcode +
                    ", mBs='" + bannerType + '\'' +
                    '}';
        }

        public int getOpcode() {
            return opcode;
        }
    }
}
