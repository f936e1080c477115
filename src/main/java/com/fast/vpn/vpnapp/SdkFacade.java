/*
 * Static pass-through between the app and the SDK's ad, config and lifecycle classes, holding no
 * state. initialize does its setup in one pass, in this order: the per-process WebView directory,
 * the SDK entry, lifecycle registration, ads with the Unity game id and native ad activity class,
 * and finally the stored application. Each other method forwards one call, to AdsManager,
 * AppContext or AppHolder.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import app.ads.AdsManager;
import app.core.AppContext;
import hope.sdk.lifecycle.AppHolder;
import hope.sdk.core.SdkEntry;

public class SdkFacade {

    public static void setUserInfo(String key, String value) {
        AppHolder.saveString(key, value);
    }

    public static void setMaxClickCount(int count) {
        AdsManager.setMaxClickCount(count);
    }

    public static void initialize(Application context, String appId, String appKey, String unityGameId, String epnId, String nodeId, Class<? extends NativeAdActivity> cls) {
        // Android 9 does not let two processes of one app share a WebView data directory, so any
        // process whose name differs from the package gets a suffix equal to its own name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 在Android 9.0及更高版本中，获取当前进程的名字
            String processName = Application.getProcessName();

            // 获取应用的包名
            String packageName = context.getPackageName();

            // 检查当前进程是否不是主进程
            if (!packageName.equals(processName)) {
                // 为当前进程的WebView设置唯一的数据目录后缀
                WebView.setDataDirectorySuffix(processName);
            }
        }

        SdkEntry.init(context, appId, appKey, epnId, nodeId);
        AppHolder.registerLifecycle(context);
        AdsManager.init(context, unityGameId, cls);
        AppContext.setApplication(context);
    }


    public static String getString(String key) {
        return AppContext.getConfigValue(key);
    }

    public static void showAd(Activity activity, String placement, String configJson, int type, AdEventListener listener) {
        AdsManager.showAd(activity, placement, configJson, type, listener);
    }

    public static void setMaxShowCount(int count) {
        AdsManager.setMaxShowCount(count);
    }

    public static void requestConfig(ConfigRequestListener listener) {
        AppContext.requestConfig(listener);
    }

    public static void fetchConfig() {
        AppContext.fetchConfig();
    }

    public static void setDebugMode(boolean debugMode) {
        AdsManager.setTestMode(debugMode);
    }
}
