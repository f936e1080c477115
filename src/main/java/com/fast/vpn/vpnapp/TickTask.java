/*
 * Elapsed-time ticker: each scheduled background run adds one second, and onSuccess reports the
 * running total to the listener.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.util.ThreadUtil;

public class TickTask extends ThreadUtil.ScheduledRunnable<Void> {

    public interface TickListener {
        void onTick(long elapsedMillis);
    }

    public TickListener listener;

    public long elapsedMillis;

    public TickTask(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public Void doInBackground() {
        if (listener == null) return null;
        // A run always counts 1000 ms however far apart runs are; three runs report 3000.
        elapsedMillis += 1000L;
        return null;
    }

    @Override
    public void onFail(Throwable t) {

    }

    @Override
    public void onSuccess(Void result) {
        if (listener != null) listener.onTick(elapsedMillis);
    }
}
