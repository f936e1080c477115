/*
 * doInBackground obtains the server list and onPostExecute reports it to an optional callback. For
 * SplashActivity the list is fetched from the network. Other activities use the SERVER_LIST JSON
 * saved in UserPrefs when it exists and fetch only when it does not. A fetch parses the list,
 * splits it into sorted VIP and free lists, pings the servers and blocks until the pings finish,
 * then saves the list. When the host is MainActivity, the three lowest-delay servers that match
 * the user's VIP status are also picked and reported first.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.text.TextUtils;

import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.home.activity.MainActivity;
import com.valtavo.sdk.bean.ConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 服务器列表加载器
 * 负责从远程拉取服务器列表、缓存本地、分类VIP/免费服务器、执行Ping排序
 */
public class ServerListLoader extends ThreadPoolTask {
    /**
     * Filled from fetched or cached JSON; pickTopServers sorts it in place by delay, so its order
     * changes after the pings.
     */
    public List<ConfigBean> allServers;
    public List<ConfigBean> topServers;
    public List<ConfigBean> freeServers;
    public List<ConfigBean> vipServers;
    public Activity activity;
    public ServerLoadCallback callback;
    /**
     * Guards pingsDone and pairs the ping callback's notify with the wait in pingAndWait.
     */
    public Object lock = new Object();
    /**
     * Set under lock by onAllDone, so a notify that comes before the wait is not lost.
     */
    public boolean pingsDone;

    /**
     * 服务器加载结果回调
     */
    public abstract static class ServerLoadCallback {
        public void onServersReady(List<ConfigBean> vipList, List<ConfigBean> freeList) {
        }
        public abstract void onNoServers();
        public void onTopServersReady(List<ConfigBean> topList) {
        }
    }

    /**
     * Loads, caches and pings the list with no one to report to, as the splash screen does.
     */
    public ServerListLoader(Activity activity) {
        this(activity, null);
    }

    public ServerListLoader(Activity activity, ServerLoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Cancellation is checked again before each branch, so a cancelled task skips both the
        // cache read and the network request.
        if (isCancelled()) {
            return null;
        }
        // SplashActivity从网络拉取；其他Activity优先使用缓存
        if (activity instanceof SplashActivity) {
            fetchServerList();
            return null;
        } else {
            if (isCancelled()) {
                return null;
            }
            // A cached list skips the network and the pings; the delays it carries are the ones
            // saved by the last fetch.
            if (hasCachedServers()) {
                loadCachedServers();
                return null;
            } else {
                if (isCancelled()) {
                    return null;
                }
                fetchServerList();
                return null;
            }
        }
    }

    /**
     * 检查本地是否有缓存的服务器列表
     */
    public final boolean hasCachedServers() {
        String cachedJson = UserPrefs.getString("SERVER_LIST", "");
        return !TextUtils.isEmpty(cachedJson);
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Without a callback, as with the one-argument constructor, the results remain only in
        // this object's fields and in the cache.
        if (callback == null) {
            return;
        }
        // MainActivity先回调Top3服务器
        if (activity instanceof MainActivity) {
            // For MainActivity the callback receives two calls: onTopServersReady or onNoServers
            // first, then the VIP/free result below. As a result, onNoServers can be called twice.
            if (topServers != null && !topServers.isEmpty()) {
                callback.onTopServersReady(topServers);
            } else {
                callback.onNoServers();
            }
        }
        // 返回VIP和免费服务器列表
        if (vipServers == null && freeServers == null) {
            // Both lists stay null when parsing gave null or an empty list. Once a split has run,
            // both lists are non-null even if one of them is empty.
            callback.onNoServers();
        } else {
            callback.onServersReady(vipServers, freeServers);
        }
    }

    // ==============================
    // 从本地缓存加载服务器列表
    // ==============================
    public final void loadCachedServers() {
        String cachedJson = UserPrefs.getString("SERVER_LIST", "");
        if (TextUtils.isEmpty(cachedJson)) {
            return;
        }
        // parseJsonArrayAs returns null on malformed JSON; the split is then skipped and both
        // lists stay null.
        allServers = JsonUtils.parseJsonArrayAs(cachedJson, ConfigBean.class);
        if (allServers != null) {
            splitByVip(allServers);
        }
        // Runs even when parsing failed; pickTopServers then returns at once because the list is
        // null.
        updateTopServers();
    }

    // ==============================
    // 对服务器列表执行Ping并等待完成
    // ==============================
    public final void pingAndWait(List<ConfigBean> servers) {
        // launchPings starts the pings and onAllDone reports that they have ended, while this
        // thread waits on lock below.
        ServerListManager manager = new ServerListManager(servers, new ServerListManager.PingCallback() {
            @Override
            public void onAllDone() {
                synchronized (lock) {
                    pingsDone = true;
                    lock.notify();
                }
            }
        });
        manager.launchPings();

        try {
            synchronized (lock) {
                // The loop rechecks the flag, so a spurious wakeup does not end the wait. An
                // interrupt ends the wait with the flag unset, and the method still goes on to
                // pick the top servers.
                while (!pingsDone) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        updateTopServers();
    }

    /**
     * 更新Top服务器列表（仅MainActivity）
     */
    public final void updateTopServers() {
        if (activity instanceof MainActivity) {
            boolean isVip = FastVpnApplication.isVip();
            pickTopServers(isVip);
        }
    }

    /**
     * 按VIP状态筛选延迟最低的Top3服务器
     */
    public final void pickTopServers(boolean isVip) {
        // Returns without touching topServers, so it keeps any earlier value or stays null.
        if (allServers == null || allServers.isEmpty()) {
            return;
        }
        // 按延迟时间从小到大排序; a failed ping (delay below 0) goes after the answered ones
        Collections.sort(allServers, new Comparator<ConfigBean>() {
            @Override
            public int compare(ConfigBean a, ConfigBean b) {
                // Example: delays 120, -1 and 40 sort to 40, 120, -1. Two failed pings fall
                // through to the plain difference.
                if ((a.getDelayTime() < 0) != (b.getDelayTime() < 0)) {
                    return a.getDelayTime() < 0 ? 1 : -1;
                }
                return (int) (a.getDelayTime() - b.getDelayTime());
            }
        });
        topServers = new ArrayList<>();
        // Keeps the first three servers in delay order whose isVip matches the user's status; with
        // fewer matches, the list is shorter.
        for (ConfigBean server : allServers) {
            if (server.isVip() == isVip) {
                if (topServers.size() < 3) {
                    topServers.add(server);
                } else {
                    // The fourth match ends the scan early, because topServers already holds three
                    // entries.
                    return;
                }
            }
        }
    }

    // ==============================
    // 从远程API拉取最新服务器列表
    // ==============================
    public final void fetchServerList() {
        // Each outcome writes IP_IS_BLACK: false on success or error, and true only when the
        // response is empty.
        HttpHelper.getInstance().requestSync(ApiUrls.buildServerListUrl(), new HttpHelper.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // A cancelled task keeps the previous cache and skips parsing, pinging and saving.
                if (isCancelled()) {
                    return;
                }
                UserPrefs.putBooleanCommit("IP_IS_BLACK", false);
                allServers = JsonUtils.parseJsonArrayAs(json, ConfigBean.class);
                // 分类VIP/免费
                splitByVip(allServers);
                // 执行Ping
                pingAndWait(allServers);
                // 缓存到本地, with the delays just measured
                UserPrefs.putStringCommit("SERVER_LIST", JsonUtils.toJsonString(allServers));
            }

            @Override
            public void onError(int errorCode) {
                // Clearing the cache means the next non-splash load finds nothing cached and
                // fetches again.
                UserPrefs.putBooleanCommit("IP_IS_BLACK", false);
                UserPrefs.putStringCommit("SERVER_LIST", "");
            }

            @Override
            public void onEmpty() {
                // 标记IP被封禁
                UserPrefs.putBooleanCommit("IP_IS_BLACK", true);
                UserPrefs.putStringCommit("SERVER_LIST", "");
            }
        });
    }

    /**
     * 将服务器列表分为VIP和免费两类
     */
    public final void splitByVip(List<ConfigBean> servers) {
        // A null or empty input leaves vipServers and freeServers unchanged.
        if (servers == null || servers.isEmpty()) {
            return;
        }
        vipServers = new ArrayList<>();
        freeServers = new ArrayList<>();
        for (ConfigBean server : servers) {
            // On cancellation, the lists keep what has been added so far and are not sorted.
            if (isCancelled()) {
                return;
            }
            if (server.isVip()) {
                vipServers.add(server);
            } else {
                freeServers.add(server);
            }
        }
        if (isCancelled()) {
            return;
        }
        // Uses ConfigBean's Comparable ordering, which is separate from the delay sort in
        // pickTopServers.
        Collections.sort(vipServers);
        Collections.sort(freeServers);
    }
}
