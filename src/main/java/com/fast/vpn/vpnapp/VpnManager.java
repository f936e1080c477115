/*
 * Single shared controller for a v2ray-based VPN. startVpn or reconnect stores the ConfigBean and
 * starts the service class set by setServiceClass, and startV2Ray builds a V2RayPoint from that
 * config and runs its loop. The core calls back through the V2RayVPNServiceSupportsSet methods,
 * which forward tunnel work to the TunInterface from setVpnService. It also calls onEmitStatus,
 * whose Running and Closed statuses start and stop a one-second traffic stats timer and drive the
 * VpnStateListener. The skipNextStart and stopping flags carry intent from a stop to the next
 * start or close.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.util.ThreadUtil;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtavo.sdk.bean.ConfigBean;

import go.Seq;

import java.util.concurrent.TimeUnit;

import libv2ray.V2RayPoint;
import libv2ray.V2RayVPNServiceSupportsSet;

/**
 * VPN连接管理器
 */
public class VpnManager implements V2RayVPNServiceSupportsSet {

    //静态实例
    public static VpnManager instance = null;

    public Context appContext;

    public ConfigBean config;

    /**
     * Timer task from startStatsTimer, cancelled by stopVpn and by a Closed status.
     */
    public ThreadUtil.ScheduledRunnable<Void> statsTask;

    //VPN状态监听器
    public VpnStateListener listener;

    //VPN核心
    public V2RayPoint v2rayPoint;

    /**
     * Set true by startVpn and false by reconnect, so callers can tell a user's connect from a
     * reconnect.
     */
    public boolean connectOnStart;
    /**
     * skipNextStart makes the next startV2Ray return without starting the core. It is consumed
     * once, and a user's connect or reconnect clears it.
     */
    public boolean skipNextStart;
    /**
     * Set by destroy so the following Closed status doesn't report onDisconnected; cleared when
     * Closed arrives.
     */
    public boolean stopping = false;

    public TunInterface vpnService;

    /**
     * Must be set before launchService or revokeService, since both use it.
     */
    public Class<? extends TunVpnService> serviceClass;

    /**
     * When false, a Running status starts the stats timer without calling onConnected. It starts
     * out true.
     */
    public boolean notifyOnConnected;

    /**
     * 获取VPN连接管理器实例
     */
    public static VpnManager getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore it.
        if (instance == null) {
            synchronized (VpnManager.class) {
                if (instance == null) {
                    instance = new VpnManager(context);
                }
            }
        }
        return instance;
    }

    public VpnManager(Context context) {
        this.appContext = context.getApplicationContext();
        notifyOnConnected = true;
    }

    public void startVpn(ConfigBean config) {
        this.connectOnStart = true;
        // A user's connect is never the start that an earlier idle stop meant to drop.
        this.skipNextStart = false;
        launchService(config);
    }

    public void stopVpn() {
        // A running core is stopped through its loop, and any listener notice then depends on
        // onEmitStatus receiving Closed. With no running core, the disconnect is reported here
        // directly and the next startV2Ray is skipped.
        if (v2rayPoint != null && v2rayPoint.getIsRunning()) {
            try {
                v2rayPoint.stopLoop();
                v2rayPoint = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //used to set what to do on next start
            skipNextStart = true;
            if (listener != null) {
                listener.onDisconnected();
            }
        }
        // The stats timer is cancelled in both branches.
        ThreadUtil.cancel(statsTask);
    }

    /**
     * 判断是否启动的时候连接VPN
     */
    public boolean isConnectOnStart() {
        return connectOnStart;
    }

    /**
     * 重新连接VPN
     */
    public void reconnect(ConfigBean config) {
        this.connectOnStart = false;
        this.skipNextStart = false;
        launchService(config);
    }

    public VpnManager setVpnService(TunInterface vpnService) {
        this.vpnService = vpnService;
        return this;
    }

    public void notifyConnecting() {
        if (listener != null) {
            listener.onConnecting();
        }
    }

    public void startV2Ray() {
        // config is null here when launchService was given null.
        if (config == null) {
            if (listener != null) {
                listener.onFailed(appContext.getString(StringResIds.stringResId));
            }
            return;
        }
        if (skipNextStart) {
            // The flag is consumed, so only one start is skipped.
            skipNextStart = false;
            return;
        }

        try {
            //获取v2ray点
            v2rayPoint = new V2RayPoint(this);

            //初始化v2ray点
            v2rayPoint.setPackageCodePath(V2RayConfig.getNativeLibDir(appContext));
            v2rayPoint.setPackageName(V2RayConfig.getFilesDirPath(appContext));

            String configJson = V2RayConfig.buildConfigJson(config);
            v2rayPoint.setConfigureFileContent(configJson);
            // Local DNS follows a stored preference and is false when unset; IPv6 forwarding is
            // always off.
            v2rayPoint.setEnableLocalDNS(PrefsHelper.getBoolean(PrefKeys.localDnsEnabledKey,false));
            v2rayPoint.setForwardIpv6(false);

            // Passes the first server's "address:port" from the built config, or an empty string
            // if it can't be read.
            String domainName = extractServerAddress(configJson);
            v2rayPoint.setDomainName(domainName);

            //启用gomobile
            Seq.setContext(appContext);
            v2rayPoint.runLoop();
        } catch (Exception e) {
            // Any failure in building or running the core goes to onFailed with the exception
            // message, which may be null.
            if (listener != null) {
                listener.onFailed(e.getMessage());
            }
        }
    }

    public void setNotifyOnConnected(boolean notify) {
        notifyOnConnected = notify;
    }

    public VpnManager setListener(VpnStateListener listener) {
        this.listener = listener;
        return this;
    }

    public void destroy() {
        // stopping makes the resulting Closed status skip onDisconnected.
        this.stopping = true;
        revokeService();
        // notifyConnecting then reports a new attempt, which MainActivity connects again.
        notifyConnecting();
    }

    //开始统计计时器
    public final void startStatsTimer() {
        statsTask = new StatsTask();
        // The first run comes after one second, then one every second.
        ThreadUtil.scheduleAtFixedRate(statsTask, 1, 1, TimeUnit.SECONDS);
    }

    public void setServiceClass(Class<? extends TunVpnService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void revokeService() {
        try {
            // onRevoke is called on a new object made by reflection from serviceClass; reflection
            // failures are only printed.
            TunVpnService instance = serviceClass.newInstance();
            instance.onRevoke();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    public boolean isRunning() {
        if (this.v2rayPoint == null) {
            return false;
        }
        return this.v2rayPoint.getIsRunning();
    }

    public void stopWithError(String error) {
        // stopVpn runs first, so with no running core the listener sees onDisconnected before
        // onFailed.
        stopVpn();
        if (listener != null) {
            listener.onFailed(error);
        }
    }

    public void notifyRunning() {
        if (isRunning()) {
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    public void bindListener() {
        if (vpnService != null) {
            vpnService.applyConfig(listener);
        }
    }

    @Override
    public long onEmitStatus(long code, String status) {
        // With no listener, the status is ignored entirely: no stats timer is started or
        // cancelled, and no shutdown is sent.
        if (listener == null) {
            return 0;
        }
        if ("Running".equals(status)) {
            // Each Running status schedules a new timer task.
            startStatsTimer();
            if (notifyOnConnected) {
                listener.onConnected();
            }
        } else if ("Closed".equals(status)) {
            if (!stopping) {
                listener.onDisconnected();
            }
            // The core may close without stopVpn, which would otherwise cancel the stats timer.
            ThreadUtil.cancel(statsTask);
            if(vpnService != null){
                vpnService.shutdown();
            }
            stopping = false;
        }
        return 0;
    }

    public final String extractServerAddress(String configJson) {
        try {
            JSONObject json = JSON.parseObject(configJson);
            // Reads outbounds[0].settings.vnext[0]; address "host" and port 443 give "host:443".
            JSONArray vnext = json.getJSONArray("outbounds")
                    .getJSONObject(0)
                    .getJSONObject("settings")
                    .getJSONArray("vnext");
            return vnext.getJSONObject(0).getString("address")
                    + ":"
                    + vnext.getJSONObject(0).getString("port");
        } catch (Exception e) {
            // Any missing key, non-JSON input or null along the path ends up here.
            return "";
        }
    }

    @Override
    public long prepare() {
        // Core callbacks forward to vpnService only when it is set, and always return 0.
        if (vpnService != null) {
            vpnService.prepare();
        }
        return 0;
    }

    @Override
    public long protect(long socketFd) {
        if (vpnService != null) {
            vpnService.protect(socketFd);
        }
        return 0;
    }

    @Override
    public long setup(String vpnConfig) {
        if (vpnService != null) {
            vpnService.setup(vpnConfig);
        }
        return 0;
    }


    @Override
    public long sendFd() {
        if (vpnService != null) {
            vpnService.sendFd();
        }
        return 0;
    }

    @Override
    public long shutdown() {
        // Returns 0 without acting; the tunnel is shut down in onEmitStatus's Closed branch
        // instead.
        return 0;
    }

    public final void launchService(ConfigBean config) {
        // Config is stored even when null, so a later startV2Ray also reports failure.
        this.config = config;
        if (config == null) {
            if (listener != null) {
                listener.onFailed(appContext.getString(StringResIds.stringResId));
            }
            return;
        }
        Intent intent = new Intent(appContext, serviceClass);
        appContext.startService(intent);
    }

    public class StatsTask extends ThreadUtil.ScheduledRunnable<Void> {

        /**
         * Each array holds a formatted value split on spaces. onSuccess reads indexes 0 and 1, so
         * the formatted speed must contain a space. The arrays keep their last values while the
         * core isn't running.
         */
        public String[] uplinkStats;
        public String[] downlinkStats;

        @Override
        public void onCancel() {
        }


        @Override
        public Void doInBackground() {
            if (v2rayPoint != null && v2rayPoint.getIsRunning()) {
                long uplink = v2rayPoint.queryStats("proxy", "uplink");
                long downlink = v2rayPoint.queryStats("proxy", "downlink");

                String up = V2RayConfig.formatSpeed(uplink);
                String down = V2RayConfig.formatSpeed(downlink);

                uplinkStats = up.split(" ");
                downlinkStats = down.split(" ");
            }
            return null;
        }

        @Override
        public void onSuccess(Void aVoid) {
            if (listener != null) {
                listener.onStatsUpdated(uplinkStats[0],
                        uplinkStats[1],
                        downlinkStats[0],
                        downlinkStats[1]);
            }
        }

        @Override
        public void onFail(Throwable t) {

        }
    }
}
