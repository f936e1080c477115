/*
 * Static front for the VPN layer: lifecycle calls go to the VpnManager obtained from the stored
 * application, and settings calls go to VpnConfigStore. init must run first, since it stores that
 * application, initialises PrefsHelper and sets the service class.
 */
package com.fast.vpn.vpnapp;

import android.app.Application;

import com.valtavo.sdk.bean.ConfigBean;

import java.util.List;

public class VpnApi {

    /**
     * Set only by init; every VpnManager call passes it to getInstance.
     */
    public static Application application;

    public static boolean isSmartPacEnabled() {
        return VpnConfigStore.isSmartPacEnabled();
    }

    public static void connectTest(ConfigBean configBean) {

        // Forwards to reconnect; connect is the one that calls startVpn.
        VpnManager.getInstance(application).reconnect(configBean);
    }

    public static boolean isSmartMode() {
        return VpnConfigStore.isSmartMode();
    }

    public static void startVpn() {
        // Only calls notifyConnecting; nothing in this method starts a connection.
        VpnManager.getInstance(application).notifyConnecting();
    }

    /**
     * Reads back the list that saveWhitelist stores, which AppListAdapter writes after every
     * selection change.
     */
    public static List<String> getWhitelist() {
        return VpnConfigStore.getVpnList();
    }

    public static void stopWithError(String error) {
        VpnManager.getInstance(application).stopWithError(error);
    }

    public static void stopVpn() {
        VpnManager.getInstance(application).revokeService();
    }

    public static void setRouteLists(List<String> geoIp, List<String> geoSite, List<String> customDns) {
        VpnConfigStore.setIpLists(geoIp,geoSite,customDns);
    }

    public static void init(Application app,Class<? extends TunVpnService> clazz) {
        application = app;
        PrefsHelper.init(application);
        VpnManager.getInstance(application).setServiceClass(clazz);
    }

    public static void connect(ConfigBean proxyBean) {
        VpnManager.getInstance(application).startVpn(proxyBean);
    }

    public static void saveWhitelist(List<String> selectedPackages) {
        VpnConfigStore.setVpnList(selectedPackages);
    }

    public static void markConnected() {
        VpnManager.getInstance(application).bindListener();
    }

    public static void restart() {
        // Maps to VpnManager.destroy; this method issues no new start.
        VpnManager.getInstance(application).destroy();
    }

    public static void syncState() {
        // Maps to notifyRunning, while isConnected asks isRunning instead.
        VpnManager.getInstance(application).notifyRunning();
    }

    public static boolean isConnected() {
        return VpnManager.getInstance(application).isRunning();
    }

    public static void setMode(int mode) {
        VpnConfigStore.setProxyMode(mode);
    }

    public static void setSmartPacEnabled(boolean enabled) {
        VpnConfigStore.setSmartPacEnabled(enabled);
    }

    public static void addListener(VpnStateListener vpnStateListener) {
        VpnManager.getInstance(application).setListener(vpnStateListener);
    }

    public static void setNotifyOnConnected(boolean notify) {
        VpnManager.getInstance(application).setNotifyOnConnected(notify);
    }
}
