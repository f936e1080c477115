/*
 * Static entry point the host app calls to start the three ad SDKs and pass ad requests to
 * AdManager. AdManager holds test mode, the show and click caps and the loaded config. init should
 * run before showAd, because init records the native ad activity class and starts loading the
 * config. The setters only forward their values to AdManager.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.facebook.ads.AudienceNetworkAds;
import com.fast.vpn.vpnapp.NativeAdActivity;
import com.fast.vpn.vpnapp.AdEventListener;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import ads.manager.AdManager;

/**
 * 广告实现类
 */
public class AdsManager {
    /**
     * Set by init and null until then.
     */
    public static Class<? extends NativeAdActivity> nativeAdActivityClass;

    public static void setMaxShowCount(int count) {
        AdManager.setMaxShowCount(count);
    }

    @SuppressLint("MissingPermission")
    public static void init(@NonNull Application application, @NonNull String unityGameId, Class<? extends NativeAdActivity> activityClass) {
        AudienceNetworkAds.initialize(application);
        MobileAds.initialize(application);
        // Test mode is read at this point, so setTestMode has to be called before init for Unity
        // to start in test mode.
        UnityAds.initialize(application, unityGameId, AdManager.isTestMode());
        nativeAdActivityClass = activityClass;
        AdManager.loadConfig();
    }

    public static void showAd(@NonNull Activity activity, @NonNull String placement, @NonNull String configJson, int type, @NonNull AdEventListener listener) {
        AdManager.requestAds(activity, placement, configJson, type, listener);
    }

    public static void setTestMode(boolean enable) {
        AdManager.setTestMode(enable);
    }

    public static void setMaxClickCount(int count) {
        AdManager.setMaxClickCount(count);
    }
}
