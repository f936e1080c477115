/*
 * Application subclass that, when the process starts, stores itself in a static field and then
 * sets up lifecycle tracking, remote config, billing, preferences, the SDK, the notification and
 * the VPN helpers in a fixed order. It also holds process-wide flags. VIP status is kept both in a
 * static field and in a stored preference: setVip writes both, and isVip reads the field only once
 * setVip has run in this process. configLoaded becomes true only when the SDK config request
 * reports that it was applied.
 */
package com.fast.vpn.vpnapp.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.fast.vpn.vpnapp.AutoDisconnectManager;
import com.fast.vpn.vpnapp.BillingHelper;
import com.fast.vpn.vpnapp.CleanupListener;
import com.fast.vpn.vpnapp.NotificationHelper;
import com.fast.vpn.vpnapp.UserPrefs;
import com.fast.vpn.vpnapp.PurchaseCallbacks;
import com.fast.vpn.vpnapp.RemoteConfigManager;
import com.fast.vpn.vpnapp.ActivityLifecycleListener;
import com.fast.vpn.vpnapp.ConfigRequestListener;
import com.fast.vpn.vpnapp.VpnConnectionManager;
import com.fast.vpn.vpnapp.VpnApi;
import com.fast.vpn.vpnapp.data.PurchaseFrom;
import com.fast.vpn.vpnapp.home.activity.AdActivity;
import com.fast.vpn.vpnapp.SdkFacade;
import com.fast.vpn.vpnapp.services.VpnService;

public class FastVpnApplication extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate and returned by getContext, so it is null before onCreate
     * runs.
     */
    public static Application app;
    public static PurchaseFrom purchaseFrom;
    public static boolean configLoaded;

    public static boolean vip;
    public static boolean vipChecked;

    public static void setVip(boolean b) {
        vip = b;
        // Committed synchronously, storing the fixed marker string for VIP and clearing it
        // otherwise, so the state survives a process restart.
        UserPrefs.putStringCommit("VIP", b ? "5qyi6L+O5oiQ5Li6VklQ" : "");
        // Set last, so isVip switches to the in-memory field only after the preference has been
        // written.
        vipChecked = true;
    }

    // Falls back to the stored preference until the VIP state has been set in this process.
    public static boolean isVip() {
        return vipChecked ? vip : "5qyi6L+O5oiQ5Li6VklQ".equals(UserPrefs.getString("VIP", ""));
    }

    public static Context getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so any helper that calls getContext during the setup below gets this
        // instance.
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

        RemoteConfigManager.getInstance().init(new CleanupListener());

        BillingHelper.setAppContext(this);

        PurchaseCallbacks callbacks = new PurchaseCallbacks();
        BillingHelper.acknowledgePurchase(callbacks);
        BillingHelper.setBillingListener(callbacks);

        UserPrefs.init(this);
        SdkFacade.setDebugMode(false);
        SdkFacade.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY", "", "http://log.sample.example/config/fast/", "http://log.sample.example/event/fast/", AdActivity.class);
        SdkFacade.requestConfig(new ConfigRequestListener() {
            @Override
            public void onRequestFailed() {

            }

            @Override
            public void onConfigApplied() {
                // Static flag that other code can read to tell whether remote config arrived; it
                // stays false if the request fails.
                FastVpnApplication.configLoaded = true;
            }
        });
        NotificationHelper.getInstance(this).show();
        // Registers VpnService as the service class the VPN API drives, before the connection
        // listener is attached.
        VpnApi.init(FastVpnApplication.app, VpnService.class);
        VpnApi.addListener(new VpnConnectionManager());
        AutoDisconnectManager.getInstance(FastVpnApplication.app).registerScreenReceiver();
    }
}
