/*
 * Collects the identifiers and app version values that go out with analytics uploads, keeping them
 * in static fields or in persistent preferences. initAdId starts a background lookup of the
 * advertising id and loads the version fields on the calling thread, so the getters return empty
 * strings until it has run. The install UUID is created once and stored, while the Android id and
 * SIM operator are read from the system on every call.
 */
package app.analytics.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import hope.sdk.lifecycle.AppHolder;
import hope.sdk.util.PrefsStore;

import java.io.IOException;
import java.util.UUID;

public class DeviceIdentity {
    public static String appVersionName = "";
    public static String appVersionCode = "";
    /**
     * Volatile because the background thread in initAdId writes it while other threads read it; it
     * stays empty if the lookup fails or returns no info.
     */
    public static volatile String adId = "";

    public static String getAppVersionName() {
        return appVersionName;
    }

    public static void loadAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback used when the package manager cannot find this app's own package.
            appVersionName = "1.0";
            appVersionCode = "1";
        }
    }

    public static String getUuid() {
        String uuid = PrefsStore.getString("UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            // The first call generates a random UUID and stores it synchronously, so later calls
            // and later launches return the same value.
            uuid = UUID.randomUUID().toString();
            PrefsStore.putStringSync("UUID", uuid);
        }
        return uuid;
    }

    public static void initAdId(Context context) {
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null)
                    adId = info.getId();
            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
        }).start();
        // Runs on the caller's thread right away and does not wait for the advertising id.
        loadAppVersion(context);
    }


    public static String getAppVersionCode() {
        return appVersionCode;
    }

    public static String getSimOperator() {
        String mcc;
        try {
            TelephonyManager tm = (TelephonyManager) AppHolder.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            mcc = tm.getSimOperator();
        } catch (Exception e) {
            // Any failure while reading yields null instead of an exception, so callers must
            // accept null.
            mcc = null;
        }
        return mcc;
    }

    public static String getAndroidId() {
        String androidId;
        try {
            androidId = Settings.System.getString(AppHolder.getApp().getContentResolver(), "android_id");
        } catch (Exception e) {
            return "";
        }
        return androidId;
    }

    public static String getAdId() {
        return adId;
    }


}
