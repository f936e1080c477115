package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.util.ThreadUtil;
import com.valtavo.sdk.bean.ConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pings every server of one or two lists in parallel and stores each delay on its server.
 * onItemDone gives the server's position (across both lists, in order) and onAllDone follows the
 * last one; both run on the main thread.
 */
public class ServerListManager {

    public interface PingCallback {
        default void onItemDone(int position) {
        }

        void onAllDone();
    }

    public final List<ConfigBean> servers = new ArrayList<>();
    public final PingCallback callback;
    /**
     * Whether the delays are for a VIP list, which AppUtils.jitterLatency treats apart.
     */
    public final boolean vip;
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public final List<Future<?>> tasks = new ArrayList<>();
    public volatile boolean cancelled;

    public ServerListManager(List<ConfigBean> servers, PingCallback callback) {
        this(servers, null, callback, false);
    }

    public ServerListManager(List<ConfigBean> first, List<ConfigBean> second, PingCallback callback, boolean vip) {
        if (first != null) {
            servers.addAll(first);
        }
        if (second != null) {
            servers.addAll(second);
        }
        this.callback = callback;
        this.vip = vip;
    }

    public void launchPings() {
        if (servers.isEmpty()) {
            ThreadUtil.post(callback::onAllDone);
            return;
        }
        AtomicInteger remaining = new AtomicInteger(servers.size());
        for (int i = 0; i < servers.size(); i++) {
            final int position = i;
            final ConfigBean server = servers.get(i);
            tasks.add(executor.submit(() -> {
                long[] result = AppUtils.pingHost(server.getAddress());
                server.setDelayTime(AppUtils.jitterLatency(result[0], vip || server.isVip()));
                if (cancelled) {
                    return;
                }
                ThreadUtil.post(() -> callback.onItemDone(position));
                if (remaining.decrementAndGet() == 0) {
                    ThreadUtil.post(callback::onAllDone);
                }
            }));
        }
        executor.shutdown();
    }

    public void cancelTasks() {
        cancelled = true;
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        executor.shutdownNow();
    }
}
