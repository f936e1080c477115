/*
 * AsyncTask base whose start runs the task on a newly created cached thread pool instead of the
 * default serial executor, so separate tasks can run in parallel. Each start creates its own pool.
 */
package com.fast.vpn.vpnapp;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadPoolTask extends AsyncTask<Void, Void, Void> {
    public void executeOnCachedPool() {
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        this.executeOnExecutor(cachedThreadPool);
    }

    public void start() {
        executeOnCachedPool();
    }
}
