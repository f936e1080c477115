/*
 * Measures one server's latency on a background thread, writes the result into the saved server
 * list and the matching favourites list, then reports back on the main thread. pingAndSave reads
 * both lists from preferences, pings the server and sets the adjusted delay on it. It then
 * replaces the equal entry in each list and commits both lists, unless the task has been
 * cancelled.
 */
package com.fast.vpn.vpnapp;

import com.valtavo.sdk.bean.ConfigBean;

import java.util.List;

public class ServerPingTask extends ThreadPoolTask {

    public ConfigBean server;
    public PingListener listener;
    /**
     * delayResult starts at -1, so a null server reports as a failure.
     */
    public long delayResult = -1, packetLoss;

    public ServerPingTask(ConfigBean server, PingListener listener) {
        this.server = server;
        this.listener = listener;
    }

    public void pingAndSave() {
        if (server == null) return;
        // 取出信息
        List<ConfigBean> servers = JsonUtils.parseJsonArrayAs(UserPrefs.getString("SERVER_LIST", ""), ConfigBean.class);
        String favoritesKey = server.isVip() ? "FAVORITES_SERVER_FASTER" : "FAVORITES_SERVER_FREE";
        List<ConfigBean> favorites = JsonUtils.parseJsonArrayAs(UserPrefs.getString(favoritesKey, ""), ConfigBean.class);

        // 测速
        long[] delays = AppUtils.pingHost(server.getAddress());
        long delay = AppUtils.jitterLatency(delays[0], server.isVip());
        delayResult = delay;
        packetLoss = delays[1];
        server.setDelayTime(delay);

        // 列表更新
        if (servers != null && servers.contains(server)) {
            int i = servers.indexOf(server);
            // Replaces the stored entry with this server object, so the new delay is what gets
            // saved.
            servers.set(i, server);
        }
        if (favorites != null && favorites.contains(server)) {
            int i = favorites.indexOf(server);
            favorites.set(i, server);
        }

        // Checked after the ping, so a cancelled task leaves preferences unchanged even though the
        // fields already hold the result.
        if (isCancelled()) return;

        UserPrefs.putStringCommit("SERVER_LIST", JsonUtils.toJsonString(servers));

        UserPrefs.putStringCommit(favoritesKey, JsonUtils.toJsonString(favorites));
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (isCancelled()) return null;
        pingAndSave();
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // Any result other than -1 goes to onPingSucceeded, and -1 goes to onPingFailed. listener must
        // not be null.
        if (delayResult != -1) {
            listener.onPingSucceeded();
        } else {
            listener.onPingFailed(delayResult, packetLoss);
        }
    }

    public interface PingListener {
        void onPingFailed(long delay, long packetLoss);
        void onPingSucceeded();
    }
}
