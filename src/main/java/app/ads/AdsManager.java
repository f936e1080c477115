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
    public static Class<? extends NativeAdActivity> providerClass;

    public static void setAdPosition(int adPosition) {
        AdManager.setMaxShowCount(adPosition);
    }

    @SuppressLint("MissingPermission")
    public static void init(@NonNull Application application, @NonNull String unityGameID, Class<? extends NativeAdActivity> pClass) {
        AudienceNetworkAds.initialize(application);
        MobileAds.initialize(application);
        UnityAds.initialize(application, unityGameID, AdManager.isEnabled());
        providerClass = pClass;
        AdManager.loadConfig();
    }

    public static void showAd(@NonNull Activity activity, @NonNull String adPlaceID, @NonNull String countryCode, int curInterval, @NonNull AdEventListener listener) {
        AdManager.requestAds(activity, adPlaceID, countryCode, curInterval, listener);
    }

    /**
     * While enabled, banners and app-open ads load test ad units instead of configured ones.
     */
    public static void setTestMode(boolean enable) {
        AdManager.setEnabled(enable);
    }

    public static void setRefreshInterval(int seconds) {
        AdManager.setMaxClickCount(seconds);
    }
}
