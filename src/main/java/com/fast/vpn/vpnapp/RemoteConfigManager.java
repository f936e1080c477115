/*
 * Wraps Firebase Remote Config behind one lazily created instance. init loads XML defaults, sets a
 * one-hour minimum fetch interval and starts a fetch-and-activate; the getters then read the
 * active values by key. Fetch success or failure is sent to AnalyticsTracker with the current
 * main_banner value and the device country.
 */
package com.fast.vpn.vpnapp;

import android.os.Bundle;

import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fastvpn.vpnfasterpower.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {


    public static RemoteConfigManager instance;


    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }


    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }


    public Boolean getBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }


    public Long getLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }


    public void fetchConfig() {
        // Fetches and activates without waiting; within the minimum interval, Firebase serves
        // cached values rather than going to the network.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }


    public void init(FetchCallback callback) {
        // callback.onComplete is attached to both the defaults task and the fetch task, so it can
        // run twice, whether or not the fetch succeeds.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.arg).addOnCompleteListener(task -> callback.onComplete());
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(settings);
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> callback.onComplete())
                .addOnSuccessListener(this::onFetchSucceeded)
                .addOnFailureListener(this::onFetchFailed);
    }


    private void onFetchSucceeded(Boolean success) {
        logConfigEvent("firebase succeed");
    }


    private void onFetchFailed(Exception ex) {
        logConfigEvent("firebase failed");
    }


    /**
     * The banner value is whatever config is active at the moment the event is logged.
     */
    public final void logConfigEvent(String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("config", getString("main_banner"));
        bundle.putString("country", AppUtils.getCountryCode(FastVpnApplication.getContext()));
        AnalyticsTracker.getInstance(FastVpnApplication.getContext()).logEvent(eventName, bundle);
    }


    public interface FetchCallback {
        void onComplete();
    }

}
