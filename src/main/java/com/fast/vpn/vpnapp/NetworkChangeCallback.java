/*
 * Listens for system connectivity changes through one statically held ConnectivityManager callback
 * and forwards them to NetworkStateHandler. register creates and registers a callback only when
 * none is held, and unregister removes it and clears the field, so repeated calls of either do
 * nothing extra. A lost network goes to onNetworkLost, a new one to onNetworkAvailable, and any
 * link-property or capability change to onNetworkChanged.
 */
package com.fast.vpn.vpnapp;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    public static NetworkChangeCallback instance;

    public static void unregister() {
        if (instance != null) {
            ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(instance);
            // Clearing the field lets a later register call create and register a fresh callback.
            instance = null;
        }
    }

    public static void register() {
        if (instance == null) {
            instance = new NetworkChangeCallback();
            ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder().build();
            manager.registerNetworkCallback(request, instance);
        }
    }

    @Override
    public void onLost(Network network) {
        NetworkStateHandler.onNetworkLost();
    }

    @Override
    public void onAvailable(Network network) {
        NetworkStateHandler.onNetworkAvailable();
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        NetworkStateHandler.onNetworkChanged();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        NetworkStateHandler.onNetworkChanged();
    }
}
