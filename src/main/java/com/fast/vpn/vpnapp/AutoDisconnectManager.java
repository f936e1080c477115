/*
 * Disconnects the VPN automatically once a connection has run past a time limit. startTimer does
 * nothing unless VpnApi reports a connection; otherwise it schedules a TickTask every second that
 * calls back into onTick. onTick compares the tick with the open or close timeout, chosen by the
 * KEEP_BACKGROUND preference. On timeout it posts a DisconnectEvent and a CloseConfig event, stops
 * the VPN and cancels the task. Both timeouts come from remote config in minutes until a setter
 * fixes them, and the disconnect screen is launched only from resetAutoDisconnect while
 * disconnectPending is set.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fast.vpn.vpnapp.data.CloseMethod;
import com.fast.vpn.vpnapp.data.DisconnectedType;
import com.fast.vpn.vpnapp.home.activity.DisconnectActivity;
import com.fast.vpn.vpnapp.util.ThreadUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AutoDisconnectManager implements TickTask.TickListener {

    public TickTask checkTask;
    /**
     * Used when KEEP_BACKGROUND is false; getCloseTimeout overwrites it with the remote value on
     * every call until a setter runs.
     */
    public long closeTimeoutMillis = 60 * 60 * 1000L;
    /**
     * Used when KEEP_BACKGROUND is true, which is also the default when the preference is unset.
     */
    public long openTimeoutMillis = 4 * 60 * 60 * 1000L;
    public boolean timerActive;
    public boolean customTimeSet;
    public boolean disconnectPending;
    public final Context context;
    public static AutoDisconnectManager instance;

    public static AutoDisconnectManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AutoDisconnectManager.class) {
                if (instance == null) {
                    instance = new AutoDisconnectManager(context);
                }
            }
        }
        return instance;
    }

    public AutoDisconnectManager(Context context) {
        this.context = context.getApplicationContext();
        if (checkTask == null) {
            checkTask = new TickTask(this);
        }
    }

    public void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new ScreenStateReceiver(), intentFilter);
    }

    public final long getCloseTimeout() {
        if (customTimeSet) {
            return closeTimeoutMillis;
        }
        long timeout = RemoteConfigManager.getInstance().getLong("Keeptime_Close");
        // The remote value is in minutes, e.g. 30 becomes 30 * 60 * 1000 = 1,800,000 ms.
        closeTimeoutMillis = timeout * 60 * 1000L;
        return closeTimeoutMillis;
    }

    public void setCloseTimeout(long millis) {
        closeTimeoutMillis = millis;
        // Either setter sets the shared flag, so both getters stop reading remote config, and the
        // other timeout keeps its last stored value.
        customTimeSet = true;
    }

    public void setOpenTimeout(long millis) {
        openTimeoutMillis = millis;
        customTimeSet = true;
    }

    public final long getOpenTimeout() {
        if (customTimeSet) {
            return openTimeoutMillis;
        }
        long timeout = RemoteConfigManager.getInstance().getLong("Keeptime_Open");
        openTimeoutMillis = timeout * 60 * 1000L;
        return openTimeoutMillis;
    }

    public void startTimer() {
        // 如果vpn未连接
        if (!VpnApi.isConnected()) {
            return;
        }
        timerActive = true;
        // A task cancelled by resetAutoDisconnect is replaced by a new one before it is scheduled
        // again.
        if (checkTask != null && checkTask.isCancelled()) {
            checkTask = new TickTask(this);
        }
        // 每秒执行一次
        ThreadUtil.scheduleAtFixedRate(checkTask, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * 执行tik
     *
     * @param tick 计时tick
     */
    @Override
    public void onTick(long tick) {
        // 如果超时了
        if (isTimeout(tick)) {
            // 超时断开vpn
            EventBus.getDefault().post(new DisconnectEvent(DisconnectedType.TIME_OUT));
            EventBus.getDefault().post(new CloseConfig(CloseMethod.APP));
            VpnApi.stopVpn();
            // disconnectPending is still false when this reset runs, so the reset only cancels the
            // task; the disconnect screen opens on the next resetAutoDisconnect call.
            resetAutoDisconnect();
            disconnectPending = true;
        }
    }

    public final boolean isTimeout(long tick) {
        if (UserPrefs.getBoolean("KEEP_BACKGROUND", true)) {
            return tick >= getOpenTimeout();
        }
        return tick >= getCloseTimeout();
    }

    public void resetAutoDisconnect() {
        if (disconnectPending) {
            ThreadUtil.postDelayed(this::launchDisconnectActivity, 200);
            disconnectPending = false;
        }
        if (!timerActive) {
            return;
        }
        ThreadUtil.cancel(checkTask);
    }

    private void launchDisconnectActivity() {
        BackgroundLauncher.getInstance(context).openActivity(DisconnectActivity.class);
    }
}
