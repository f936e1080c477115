/*
 * Runs the device VPN interface for the V2Ray core managed by VpnManager. A start command makes a
 * fresh Builder and starts the core; setup fills the builder from a parameter string and user
 * prefs (addresses, routes, DNS, per-app rules), requests an underlying network and establishes
 * the tun interface, whose descriptor sendFd passes to the core over a local socket. applyConfig
 * runs a once-a-second stats ticker; shutdown and onRevoke tear things down. builder and
 * connectivityManager are set only in startCore, so setup and shutdown depend on a start command
 * having run first.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.util.ThreadUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TunVpnService extends VpnService implements TunInterface {

    /**
     * Made by applyConfig; null means no ticker is running.
     */
    public TickCounter statsTimerTask;
    public Builder builder;
    public ParcelFileDescriptor tunInterface;
    public LocalSocket protectSocket;
    public ConnectivityManager connectivityManager;
    /**
     * Keeps the VPN's underlying network set to whatever network the request in setup delivers.
     */
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                TunVpnService.this.setUnderlyingNetworks(new Network[]{network});
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // The lost network is dropped; null lets the system use its default network.
                TunVpnService.this.setUnderlyingNetworks(null);
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                TunVpnService.this.setUnderlyingNetworks(null);
            }
        }
    };

    private void stopCore() {
        VpnManager.getInstance(this).stopVpn();
    }

    /**
     * Each call makes a new Builder, so no settings carry over from an earlier setup; it exists
     * before the core starts.
     */
    public final void startCore() {
        this.builder = new Builder();
        this.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        VpnManager.getInstance(this).setVpnService(this);
        VpnManager.getInstance(this).startV2Ray();
    }

    @Override
    public void applyConfig(VpnStateListener listener) {
        if (listener == null) {
            return;
        }
        // Only one ticker runs; later calls are ignored until shutdown clears the field.
        if (this.statsTimerTask == null) {
            this.statsTimerTask = new TickCounter(listener);
            ThreadUtil.scheduleAtFixedRate(this.statsTimerTask, 0L, 1L, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onRevoke() {
        super.onRevoke();
        // stopCore runs on a ThreadUtil worker, not on the thread delivering onRevoke.
        ThreadUtil.execute(this::stopCore);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startCore();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void protect(long fd) {
        // Goes through the decimal string to get an int; a value outside int range makes parseInt
        // throw.
        this.protect(Integer.parseInt(String.valueOf(fd)));
    }

    @Override
    public void sendFd() {
        try {
            // Needs an established tunInterface; if it is null or the connect fails, the exception
            // is only logged.
            FileDescriptor fd = this.tunInterface.getFileDescriptor();
            String path = new File(V2RayConfig.getFilesDirPath(this), "sock_path").getAbsolutePath();
            this.protectSocket = new LocalSocket();
            this.protectSocket.connect(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM));
            // LocalSocket sends queued descriptors with the next write, so the single byte below
            // is what carries the tun descriptor to the core's socket.
            this.protectSocket.setFileDescriptorsForSend(new FileDescriptor[]{fd});
            OutputStream outputStream = this.protectSocket.getOutputStream();
            outputStream.write(42);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
    }

    /**
     * Applies a space-separated list of comma-separated entries: a=address, d=dns, m=mtu, r=route, s=search domain.
     */
    @Override
    public void setup(String parameters) {
        // Modes 1 and 3 replace the routes the parameters ask for.
        int vpnMode = PrefsHelper.getInt(PrefKeys.vpnRouteModeKey, 0);
        for (String param : parameters.split(" ")) {
            String[] fields = param.split(",");
            switch (fields[0]) {
                case "a":
                    this.builder.addAddress(fields[1], Integer.parseInt(fields[2]));
                    break;
                case "d":
                    this.builder.addDnsServer(fields[1]);
                    break;
                case "m":
                    this.builder.setMtu(Integer.parseInt(fields[1]));
                    break;
                case "r":
                    if (vpnMode != 3 && vpnMode != 1) {
                        this.builder.addRoute(fields[1], Integer.parseInt(fields[2]));
                    } else if ("::".equals(fields[1])) {
                        this.builder.addRoute("2000::", 3);
                    } else {
                        String[] ipRoutes = this.getResources().getStringArray(ResourceIds.ipRoutesArrayId);
                        for (String ipRouteEntry : ipRoutes) {
                            String[] split = ipRouteEntry.split("/");
                            this.builder.addRoute(split[0], Integer.parseInt(split[1]));
                        }
                    }
                    break;
                case "s":
                    this.builder.addSearchDomain(fields[1]);
            }
        }

        // The remote DNS is added on top of any d entries unless local DNS is on.
        if (!PrefsHelper.getBoolean(PrefKeys.localDnsEnabledKey, false)) {
            String remoteDns = VpnConfigStore.getRemoteDns();
            this.builder.addDnsServer(remoteDns);
        }

        this.builder.setSession(PrefsHelper.getString(PrefKeys.vpnSessionKey, ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int proxyMode = PrefsHelper.getInt(PrefKeys.proxyModeKey, 0);
            // Mode 1 is an allow-list: only listed packages, plus this app when connect-on-start
            // is set. Other modes route every app and exclude this one unless connect-on-start is
            // set. A package that is not installed is logged and skipped.
            if (proxyMode == 1) {
                List<String> list = VpnConfigStore.getVpnList();
                if (list != null && !list.isEmpty()) {
                    for (String packageName : list) {
                        try {
                            this.builder.addAllowedApplication(packageName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (VpnManager.getInstance(this).isConnectOnStart()) {
                    try {
                        this.builder.addAllowedApplication(this.getPackageName());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (!VpnManager.getInstance(this).isConnectOnStart()) {
                try {
                    this.builder.addDisallowedApplication(this.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // The old interface is closed before a new one is established; close errors are only
            // logged.
            if (this.tunInterface != null) {
                this.tunInterface.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Results arrive in networkCallback, which makes the granted network the underlying
            // one.
            NetworkRequest request = (new NetworkRequest.Builder()).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build();

            try {
                this.connectivityManager.requestNetwork(request, this.networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.builder.setMetered(false);
        }
        // 建立连接
        try {
            // establish returns null when the app is not prepared for VPN use; on an exception the
            // core is started again.
            this.tunInterface = this.builder.establish();
        } catch (Exception e) {
            VpnManager.getInstance(this).startV2Ray();
        }
    }


    @Override
    public void shutdown() {
        // Clearing statsTimerTask below lets the next applyConfig start a fresh ticker.
        ThreadUtil.cancel(this.statsTimerTask);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        }

        this.statsTimerTask = null;

        if (this.protectSocket != null && this.protectSocket.isConnected()) {
            try {
                this.protectSocket.shutdownInput();
                this.protectSocket.shutdownOutput();
                this.protectSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.tunInterface != null) {
            try {
                this.tunInterface.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
