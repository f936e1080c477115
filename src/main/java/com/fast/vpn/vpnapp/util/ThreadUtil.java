package com.fast.vpn.vpnapp.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Main-thread posting and background work. A scheduled task runs doInBackground on a worker
 * thread and then onSuccess (or onFail) on the main thread.
 */
public final class ThreadUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops one runnable posted here that has not run yet; null is ignored.
     */
    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * Drops every main-thread runnable posted here that has not run yet.
     */
    public static void cancelAll() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void scheduleAtFixedRate(ScheduledRunnable<?> task, long initialDelay, long period, TimeUnit unit) {
        task.cancelled = false;
        task.onStart();
        task.future = scheduler.scheduleAtFixedRate(task::runOnce, initialDelay, period, unit);
    }

    /**
     * Stops a scheduled task; a null task is ignored.
     */
    public static void cancel(ScheduledRunnable<?> task) {
        if (task == null || task.cancelled) {
            return;
        }
        task.cancelled = true;
        if (task.future != null) {
            task.future.cancel(false);
        }
        task.onCancel();
    }

    public abstract static class ScheduledRunnable<T> {
        volatile boolean cancelled;
        ScheduledFuture<?> future;

        public boolean isCancelled() {
            return cancelled;
        }

        public void onStart() {
        }

        public abstract T doInBackground();

        public void onSuccess(T result) {
        }

        public void onFail(Throwable t) {
        }

        public void onCancel() {
        }

        final void runOnce() {
            try {
                T result = doInBackground();
                mainHandler.post(() -> {
                    if (!cancelled) {
                        onSuccess(result);
                    }
                });
            } catch (Throwable t) {
                mainHandler.post(() -> onFail(t));
            }
        }
    }
}
