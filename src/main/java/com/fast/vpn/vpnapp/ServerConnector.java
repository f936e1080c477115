package com.fast.vpn.vpnapp;

import android.app.Activity;

import com.fast.vpn.vpnapp.data.ConnectState;
import com.fast.vpn.vpnapp.util.ThreadUtil;
import com.valtavo.sdk.bean.ConfigBean;

import java.util.List;

public class ServerConnector {

    public static ServerConnector instance;
    public Activity activity;

    public boolean smartSelect;
    public int currentIndex;
    public ServerPingTask pingTask;
    public List<ConfigBean> configList;
    public Callback2 callback;
    public ConfigBean currentConfig;
    public ServerListLoader fetchTask;
    public ConnectState state = ConnectState.DEFAULT;
    /**
     * The step posted after the last ping result; stopAll drops it.
     */
    public Runnable pendingStep;


    public interface Callback2 {

        void onProgress(long min, long max);

        void onFetchFailed();

        void onConfigSelected(ConfigBean configBean);

        void onTestPing();

        void onConnected();

        void onFinished2();
    }

    public ServerConnector(Activity context) {
        this.activity = context;
    }

    public static ConfigBean getCurrentConfig(ServerConnector connector) {
        return connector.currentConfig;
    }

    public static int getCurrentIndex(ServerConnector connector) {
        return connector.currentIndex;
    }

    public static Callback2 getCallback(ServerConnector connector) {
        return connector.callback;
    }

    /**
     * Returns the index as it was before the increment.
     */
    public static int incrementCurrentIndex(ServerConnector connector) {
        return connector.currentIndex++;
    }

    public static boolean isSmartSelect(ServerConnector connector) {
        return connector.smartSelect;
    }

    public static void connectCurrent(ServerConnector connector) {
        connector.connectCurrentConfig();
    }

    public static List setConfigList(ServerConnector connector, List list) {
        connector.configList = list;
        return list;
    }

    public static ConnectState setStateOf(ServerConnector connector, ConnectState state) {
        connector.state = state;
        return state;
    }

    /**
     * Keeps the Activity from the first call; later arguments are ignored.
     */
    public static ServerConnector getInstance(Activity context) {
        if (instance == null) {
            synchronized (ServerConnector.class) {
                if (instance == null) {
                    instance = new ServerConnector(context);
                }
            }
        }
        return instance;
    }


    /**
     * Does nothing once the index passes the list end. The callback must already be set.
     */
    public final void connectCurrentConfig() {
        if (configList != null && configList.size() > currentIndex) {
            currentConfig = configList.get(currentIndex);
            callback.onConfigSelected(currentConfig);
            startPing(currentConfig);
        }
    }

    /**
     * Resets the index. Smart mode loads the server list and walks it in order; otherwise the
     * given config is pinged directly.
     */
    public void start(boolean smartSelect, ConfigBean config) {
        currentIndex = 0;
        this.smartSelect = smartSelect;
        this.currentConfig = config;
        if (smartSelect) {
            fetchTask = new ServerListLoader(this.activity, new FetchListener());
            fetchTask.start();
        } else {
            startPing(config);
        }
    }

    /**
     * The reference is cleared so stopAll can be called repeatedly.
     */
    public final void cancelPingTask() {
        if (pingTask != null && !pingTask.isCancelled()) {
            pingTask.cancel(true);
            pingTask = null;
        }
    }

    public final void cancelFetchTask() {
        if (fetchTask != null && !fetchTask.isCancelled()) {
            fetchTask.cancel(true);
            fetchTask = null;
        }
    }

    public final void startPing(ConfigBean currentConfig) {

        pingTask = new ServerPingTask(currentConfig, new PingCallback());
        pingTask.start();
    }

    public void stopAll() {
        cancelFetchTask();
        cancelPingTask();
        ThreadUtil.removeCallbacks(pendingStep);
    }

    public void startTestPing() {
        state = ConnectState.TEST_PING;
    }

    public void setState(ConnectState state) {
        this.state = state;
    }

    public ServerConnector setCallback(Callback2 callback2) {
        this.callback = callback2;
        return this;
    }

    public ConnectState getState() {
        return state;
    }

    public class FetchListener extends ServerListLoader.ServerLoadCallback {

        @Override
        public void onTopServersReady(List<ConfigBean> serverList) {
            setConfigList(ServerConnector.this, serverList);
            // The flag is saved before the first server is tried.
            PrefsHelper2.putBooleanCommit("IS_SMART_SELECT", true);
            connectCurrent(ServerConnector.this);
            getCallback(ServerConnector.this).onTestPing();
        }

        @Override
        public void onNoServers() {
            getCallback(ServerConnector.this).onFetchFailed();
        }
    }

    public class PingCallback implements ServerPingTask.PingListener {

        public PingCallback() {
        }

        private void notifyConnected() {
            getCallback(ServerConnector.this).onConnected();
        }

        private void finishAfterDelay() {
            ThreadUtil.postDelayed(pendingStep = () -> notifyConnected(), 1000L);
            setStateOf(ServerConnector.this, ConnectState.END);
        }

        @Override
        public void onPingResult(long pingMs, long avgPing) {
            getCallback(ServerConnector.this).onProgress(pingMs, avgPing);
            incrementCurrentIndex(ServerConnector.this);
            // In smart mode the next server is tried one second later while the advanced index is
            // below SmartLink_Times.
            if (isSmartSelect(ServerConnector.this) && getCurrentIndex(ServerConnector.this) < SmartLinkConfig.getSmartLinkTimes()) {
                setStateOf(ServerConnector.this, ConnectState.PING_ERROR);
                ThreadUtil.postDelayed(pendingStep = () -> connectCurrent(ServerConnector.this), 1000L);
            }
            // The attempt ends once SmartLink_Times servers have failed.
            if (getCurrentIndex(ServerConnector.this) >= SmartLinkConfig.getSmartLinkTimes()) {
                getCallback(ServerConnector.this).onFinished2();
            }
        }

        @Override
        public void onFinished() {
            if (isSmartSelect(ServerConnector.this)) {
                PrefsHelper2.putStringCommit("SMART_SELECT_SERVER", JsonUtils.toJsonString(getCurrentConfig(ServerConnector.this)));
            }

            setStateOf(ServerConnector.this, ConnectState.FINISHED);
            // FINISHED now, END after one second, and onConnected after one more, so about two
            // seconds in all.
            ThreadUtil.postDelayed(pendingStep = () -> finishAfterDelay(), 1000L);

        }
    }

}
