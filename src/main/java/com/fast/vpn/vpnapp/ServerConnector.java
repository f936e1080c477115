/*
 * Drives one connection attempt. It either pings a single given server, or in smart mode loads a
 * server list and pings its entries in turn until one answers or SmartLink_Times have failed. One
 * shared instance holds the list, the index being tried, the state and the caller's callback.
 * Results flow from ServerListLoader into FetchListener and from each ServerPingTask into
 * PingCallback, which advance the index, post the next step on ThreadUtil after one second and
 * report to the callback. setCallback must come before start, since every path reports through it.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;

import com.fast.vpn.vpnapp.data.ConnectState;
import com.fast.vpn.vpnapp.util.ThreadUtil;
import com.valtavo.sdk.bean.ConfigBean;

import java.util.List;

public class ServerConnector {

    /**
     * Created once by getInstance; it keeps the first caller's Activity, and later calls ignore
     * their argument.
     */
    public static ServerConnector instance;
    public Activity activity;

    public boolean smartSelect;
    public int currentIndex;
    public ServerPingTask pingTask;
    public List<ConfigBean> configList;
    public ConnectCallback callback;
    public ConfigBean currentConfig;
    public ServerListLoader fetchTask;
    public ConnectState state = ConnectState.DEFAULT;
    /**
     * The step posted after the last ping result; stopAll drops it.
     */
    public Runnable pendingStep;


    public interface ConnectCallback {

        void onPingFailed(long delay, long packetLoss);

        void onFetchFailed();

        void onConfigSelected(ConfigBean configBean);

        void onTestPing();

        void onConnected();

        void onAllServersFailed();
    }

    public ServerConnector(Activity context) {
        this.activity = context;
    }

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
     * Selects configList[currentIndex], announces it and pings it; does nothing when the list is
     * missing or the index has run past its end.
     */
    public final void connectCurrentConfig() {
        if (configList != null && configList.size() > currentIndex) {
            currentConfig = configList.get(currentIndex);
            callback.onConfigSelected(currentConfig);
            startPing(currentConfig);
        }
    }

    /**
     * In smart mode config is only kept until an entry of the loaded list replaces it; otherwise
     * it is pinged at once.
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

    public ServerConnector setCallback(ConnectCallback callback) {
        this.callback = callback;
        return this;
    }

    public ConnectState getState() {
        return state;
    }

    public class FetchListener extends ServerListLoader.ServerLoadCallback {

        @Override
        public void onTopServersReady(List<ConfigBean> serverList) {
            configList = serverList;
            UserPrefs.putBooleanCommit("IS_SMART_SELECT", true);
            connectCurrentConfig();
            callback.onTestPing();
        }

        @Override
        public void onNoServers() {
            callback.onFetchFailed();
        }
    }

    public class PingCallback implements ServerPingTask.PingListener {

        private void notifyConnected() {
            callback.onConnected();
        }

        private void finishAfterDelay() {
            ThreadUtil.postDelayed(pendingStep = this::notifyConnected, 1000L);
            state = ConnectState.END;
        }

        /**
         * Each failure moves to the next server. With SmartLink_Times 3 in smart mode, failures at
         * index 0 and 1 post a retry of the next entry after one second; the third leaves
         * currentIndex at 3, posts nothing and reports onAllServersFailed. Without smart mode no
         * retry is posted.
         */
        @Override
        public void onPingFailed(long delay, long packetLoss) {
            callback.onPingFailed(delay, packetLoss);
            currentIndex++;
            if (smartSelect && currentIndex < SmartLinkConfig.getSmartLinkTimes()) {
                state = ConnectState.PING_ERROR;
                ThreadUtil.postDelayed(pendingStep = ServerConnector.this::connectCurrentConfig, 1000L);
            }
            // The attempt ends once SmartLink_Times servers have failed.
            if (currentIndex >= SmartLinkConfig.getSmartLinkTimes()) {
                callback.onAllServersFailed();
            }
        }

        /**
         * Success reaches onConnected in two one-second steps: FINISHED now, END after the first
         * delay, the callback after the second. Each step replaces pendingStep, so stopAll drops
         * whichever is waiting.
         */
        @Override
        public void onPingSucceeded() {
            if (smartSelect) {
                UserPrefs.putStringCommit("SMART_SELECT_SERVER", JsonUtils.toJsonString(currentConfig));
            }

            state = ConnectState.FINISHED;
            ThreadUtil.postDelayed(pendingStep = this::finishAfterDelay, 1000L);

        }
    }

}
