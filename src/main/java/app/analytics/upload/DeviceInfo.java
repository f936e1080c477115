/*
 * Builds one shared JSON object of device and app fields that goes with every upload as the data
 * query parameter. The object is filled once, when the singleton is created; only the advertising
 * id is refreshed each time it is serialized.
 */
package app.analytics.upload;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import hope.sdk.state.SdkConfig;
import hope.sdk.util.CalendarUtil;
import com.fast.vpn.vpnapp.AppUtils;
import hope.sdk.lifecycle.AppHolder;
import hope.sdk.util.ScreenUtil;

public class DeviceInfo {

    /**
     * Created lazily by getInstance with a double-checked lock on the class.
     */
    public static DeviceInfo instance;

    public JSONObject params;

    public DeviceInfo(Context context) {
        // Must come before fillDeviceParams, because it loads the version code and name that the
        // fill reads and starts the advertising id lookup, which usually finishes later.
        DeviceIdentity.initAdId(context);
        fillDeviceParams();
    }


    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    public final void fillDeviceParams() {
        params = new JSONObject();
        params.put("app_id", SdkConfig.getAppKey());
        params.put("and_id", DeviceIdentity.getAndroidId());
        params.put("gaid", DeviceIdentity.getAdId());
        params.put("lan", AppUtils.getLanguageCode(AppHolder.getApp()));
        params.put("reso", ScreenUtil.getScreenSize());
        params.put("oper", DeviceIdentity.getSimOperator());
        params.put("brd", Build.BRAND);
        params.put("mod", Build.MODEL);
        params.put("s_code", Build.VERSION.RELEASE);
        // Captured once at construction, so later uploads carry the creation time rather than the
        // send time.
        params.put("t_stamp", String.valueOf(System.currentTimeMillis()));
        params.put("t_zone", String.valueOf(CalendarUtil.getTimeZoneOffset()));
        params.put("u_id", DeviceIdentity.getUuid());
        params.put("v_code", DeviceIdentity.getAppVersionCode());
        params.put("v_name", DeviceIdentity.getAppVersionName());
        params.put("src_sub", "");
        params.put("src", "");
    }

    public String toJsonString() {
        // The advertising id is fetched on its own thread and may arrive after the params were
        // filled.
        if (params != null) params.put("gaid", DeviceIdentity.getAdId());
        // Returns an empty string when params was never filled.
        return params != null ? JSON.toJSONString(params) : "";
    }
}
