/*
 * Lists installed apps as ServerInfo entries: the label goes in remark, the package name in host,
 * and the entry is enabled when its package is in VpnApi's whitelist. System apps are left out
 * unless they are one of seven fixed packages, and this app itself is always skipped. The loop
 * checks the given AsyncTask on each package and returns what it has collected so far once the
 * task is cancelled.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.fast.vpn.vpnapp.base.FastVpnApplication;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsLoader {

    public static List<ServerInfo> loadInstalledApps(AsyncTask asyncTask) {
        Context context = FastVpnApplication.getContext();

        List<ServerInfo> apps = new ArrayList<>();
        List<String> whitelist = VpnApi.getWhitelist();
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            List<PackageInfo> pInfoList = packageManager.getInstalledPackages(0);
            for (PackageInfo pInfo : pInfoList) {
                if (asyncTask.isCancelled()) {
                    break;
                }

                ApplicationInfo appInfo = pInfo.applicationInfo;

                String appName = "";
                if (appInfo != null) {
                    // A listed package gets its label even when it is a system app, while other
                    // system apps are skipped. If applicationInfo is null, the entry is still
                    // added with an empty name.
                    if (isWhitelisted(appInfo.packageName)) {
                        appName = appInfo.loadLabel(packageManager).toString();
                    } else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    } else {
                        appName = appInfo.loadLabel(packageManager).toString();
                    }
                }
                String packageName = pInfo.packageName;

                if (context.getPackageName().equals(packageName)) {
                    continue;
                }

                ServerInfo app = new ServerInfo();
                app.setRemark(appName);
                app.setHost(packageName);

                // Entries not in the whitelist keep ServerInfo's default enabled state.
                if (null != whitelist && !whitelist.isEmpty() && whitelist.contains(packageName)) {
                    app.setEnabled(true);
                }

                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * Exact, case-sensitive match against seven packages.
     */
    public static boolean isWhitelisted(String pkg) {
        return pkg.equals("com.google.android.apps.books")
                || pkg.equals("com.android.chrome")
                || pkg.equals("com.google.android.play.games")
                || pkg.equals("com.google.android.videos")
                || pkg.equals("com.google.android.music")
                || pkg.equals("com.android.vending")
                || pkg.equals("com.google.android.youtube");
    }
}
