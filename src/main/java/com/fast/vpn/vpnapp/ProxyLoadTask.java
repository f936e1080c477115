package com.fast.vpn.vpnapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the installed apps for the per-app proxy list, with the package names of the listed apps.
 */
public class ProxyLoadTask extends ThreadPoolTask {

    public interface Callback {
        void onLoaded(List<ServerInfo> apps, List<String> packageNames);
    }

    public final Callback callback;
    public List<ServerInfo> apps;
    public List<String> packageNames;

    /**
     * Loads without reporting, so the package manager's answers are warm when the list opens.
     */
    public ProxyLoadTask() {
        this(null);
    }

    public ProxyLoadTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... voids) {
        apps = InstalledAppsLoader.loadInstalledApps(this);
        packageNames = new ArrayList<>();
        for (ServerInfo app : apps) {
            packageNames.add(app.getHost());
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (callback != null && !isCancelled()) {
            callback.onLoaded(apps, packageNames);
        }
    }
}
