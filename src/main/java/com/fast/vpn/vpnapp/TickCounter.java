/*
 * Counts elapsed VPN time in one-second steps. Each background run adds 1000 ms, and the success
 * callback passes the running total to the listener.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.util.ThreadUtil;

public class TickCounter extends ThreadUtil.ScheduledRunnable<Void> {
    public VpnStateListener listener;
    public long elapsedMillis;

    public TickCounter(VpnStateListener listener) {
        this.listener = listener;
        elapsedMillis = 0;
    }

    // Each run adds one second to the elapsed time.
    @Override
    public Void doInBackground() {
        // With no listener the count does not advance, so ticks are neither counted nor reported.
        if (listener == null){
            return null;
        }
        elapsedMillis += 1000;
        return null;
    }

    @Override
    public void onSuccess(Void v) {
        if (listener != null) {
            listener.onTick(elapsedMillis);
        }
    }

    @Override
    public void onFail(Throwable t) {

    }

    @Override
    public void onCancel() {

    }
}
