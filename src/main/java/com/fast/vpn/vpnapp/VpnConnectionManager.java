/*
 * Turns VPN state callbacks into ConnectionInfo events on the default EventBus, and also records
 * analytics, per-day traffic totals and notification updates. onTick runs an inactivity check:
 * once the elapsed time passes the time limit, it asks UsageTracker.isOverLimit at each check
 * interval and stops the VPN when that returns false. closeMethod and disconnectedType are set by
 * EventBus events or by that check, and onDisconnected reads them when it reports the disconnect.
 * The constructor registers the instance with EventBus, so the @Subscribe methods receive events
 * only after an instance has been created.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.data.CloseMethod;
import com.fast.vpn.vpnapp.data.DisconnectedType;
import com.fast.vpn.vpnapp.data.VpnState;
import com.fast.vpn.vpnapp.home.activity.DisconnectActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VpnConnectionManager implements VpnStateListener {

    /**
     * Tick time at which the limit was first exceeded; zero means not yet, and resetState clears
     * it.
     */
    public long autoCheckStartMillis;

    public CloseMethod closeMethod = CloseMethod.USER;

    /**
     * Set from the first tick past the limit onward; it gates both the interval check and the
     * traffic counting in onStatsUpdated.
     */
    public boolean timerStarted;
    /**
     * By default checks begin after 120 minutes (7,200,000 ms) and then run every 10 minutes
     * (600,000 ms); onTestEvent can replace both values.
     */
    public long timeLimitMillis = 120 * 60 * 1000;
    public long checkIntervalMillis = 10 * 60 * 1000L;
    public DisconnectedType disconnectedType = DisconnectedType.USER;
    /**
     * Static, so the latest tick can be read from anywhere and outlives a single instance;
     * reportTimerStage reads it when the VPN disconnects.
     */
    public static long elapsedMillis;

    public static long getElapsedMillis() {
        return elapsedMillis;
    }

    public VpnConnectionManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onConnecting() {
        // Clears the inactivity state left by any earlier session before the new session starts.
        resetState();
        EventBus.getDefault().post(new ConnectionInfo(VpnState.READY));
    }

    @Override
    public void onFailed(String errorMsg) {
        ConnectionInfo event = new ConnectionInfo(VpnState.FAILED);
        event.setErrorMessage(errorMsg);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onTick(long elapsedMillis) {
        VpnConnectionManager.elapsedMillis = elapsedMillis;
        reportTimeEvent(elapsedMillis);
        // Example with the test values (limit 20000, interval 10000) and ticks on whole seconds:
        // at 21000 the start is recorded but timerStarted is still false, so no check runs; at
        // 31000 the difference is 10000, a multiple of the interval, so a check runs, and the next
        // one is at 41000.
        if (elapsedMillis > timeLimitMillis) {
            if (autoCheckStartMillis == 0) {
                autoCheckStartMillis = elapsedMillis;
            }
            if (timerStarted &&
                    (elapsedMillis - autoCheckStartMillis) % checkIntervalMillis == 0) {
                // If enough traffic flowed in this window, the counters reset and the connection
                // stays up; otherwise the no-activity reason is recorded for onDisconnected and
                // the VPN is stopped.
                if (UsageTracker.getInstance().isOverLimit()) {
                    UsageTracker.getInstance().reset();
                } else {
                    disconnectedType = DisconnectedType.NO_ACTIVE;
                    closeMethod = CloseMethod.APP;
                    VpnApi.stopVpn();
                }
            }
            timerStarted = true;
        }
        // Every tick updates the tracker's last time, whether or not checking has begun.
        UsageTracker.getInstance().setLastTime(elapsedMillis);
        ConnectionInfo event = new ConnectionInfo(VpnState.TIMER);
        event.setElapsedMillis(elapsedMillis);
        EventBus.getDefault().post(event);
    }

    public final void reportTimeEvent(long elapsedMillis) {
        // Integer division makes each named event match anywhere within that whole second (60000
        // to 60999 ms all give 60); above 7200 s the last event is logged on every tick.
        if (elapsedMillis / 1000 == 60) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Time_to60s");
        } else if (elapsedMillis / 1000 == 300) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Time_to300s");
        } else if (elapsedMillis / 1000 == 600) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Time_to600s");
        } else if (elapsedMillis / 1000 == 1200) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Time_to1200s");
        } else if (elapsedMillis / 1000 == 1800) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Time_to1800s");
        } else if (elapsedMillis / 1000 == 3600) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Time_to3600s");
        } else if (elapsedMillis / 1000 == 7200) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Time_to7200s");
        } else if (elapsedMillis / 1000 > 7200) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Time_to7200-s");
        }
    }

    @Override
    public void onDisconnected() {
        // Clears the traffic counters so the next session starts from zero.
        UsageTracker.getInstance().reset();
        if (disconnectedType == DisconnectedType.NO_ACTIVE) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Auto_Disconnect_Time");
        } else if (disconnectedType == DisconnectedType.TIME_OUT) {
            AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                .logSimpleEvent("Auto_Disconnect_Locktime");
        }
        // Only a no-activity disconnect opens DisconnectActivity; a lock-timeout disconnect is
        // only logged.
        if (disconnectedType == DisconnectedType.NO_ACTIVE) {
            BackgroundLauncher.getInstance(FastVpnApplication.getContext())
                .openActivity(DisconnectActivity.class);
        }
        NotificationHelper notificationHelper =
                NotificationHelper.getInstance(FastVpnApplication.getContext());
        // Switches the notification back to the non-VIP icon and shows it again.
        notificationHelper.setUseVipIcon(false);
        notificationHelper.show();
        EventBus.getDefault().post(new ConnectionInfo(VpnState.STOP));
        // Runs last, while closeMethod and elapsedMillis still hold this session's values;
        // resetState changes neither of them.
        reportTimerStage();
    }

    public final void resetState() {
        disconnectedType = DisconnectedType.USER;
        autoCheckStartMillis = 0;
        timerStarted = false;
    }

    public final void reportTimerStage() {
        long seconds = elapsedMillis / 1000;
        // Each bucket includes its upper bound: 60 s goes to Time_60s and 61 s to Time_300s, and
        // the last branch covers everything above 7200 s.
        if (seconds <= 60) {
            reportCloseWay("Time_60s");
        } else if (seconds <= 300) {
            reportCloseWay("Time_300s");
        } else if (seconds <= 600) {
            reportCloseWay("Time_600s");
        } else if (seconds <= 1200) {
            reportCloseWay("Time_1200s");
        } else if (seconds <= 1800) {
            reportCloseWay("Time_1800s");
        } else if (seconds <= 3600) {
            reportCloseWay("Time_3600s");
        } else if (seconds <= 7200) {
            reportCloseWay("Time_7200s");
        } else if (seconds > 7200) {
            reportCloseWay("Time_7200-s");
        }
    }

    @Override
    public void onConnected() {
        EventBus.getDefault().post(new ConnectionInfo(VpnState.SUCCEED));
    }

    @Override
    public void onStatsUpdated(String uplink, String upUnit,
                               String downlink, String downUnit) {
        // UsageTracker is fed traffic only after the limit has passed, so the inactivity check
        // counts only post-limit traffic.
        if (timerStarted) {
            // parseDouble throws NumberFormatException on non-numeric text, and the numbers are
            // added without their unit strings.
            UsageTracker.getInstance().addAmountA(Double.parseDouble(uplink));
            UsageTracker.getInstance().addAmountB(Double.parseDouble(downlink));
        }
        saveDailyUsage(uplink, downlink);
        NotificationHelper notificationHelper =
                NotificationHelper.getInstance(FastVpnApplication.getContext());
        notificationHelper.setSpeed(downlink, downUnit, uplink, upUnit);
        notificationHelper.show();
        ConnectionInfo event = new ConnectionInfo(VpnState.SPEED);
        event.setUploadValue(uplink);
        event.setUploadUnit(upUnit);
        event.setDownloadValue(downlink);
        event.setDownloadUnit(downUnit);
        EventBus.getDefault().post(event);
    }

    public @Subscribe
    void onCloseMethodEvent(CloseConfig event) {
        closeMethod = event.getCloseMethod();
    }

    public @Subscribe
    void onDisconnectEvent(DisconnectEvent event) {
        disconnectedType = event.getType();
    }

    public @Subscribe
    void onTestEvent(TimeRange config) {
        // start becomes the time limit and end becomes the check interval, both in milliseconds.
        timeLimitMillis = config.getStart();
        checkIntervalMillis = config.getEnd();
    }

    /**
     * Adds this update's up and down values to float prefs keyed by day of month (day 5 uses
     * 5_USE_UP_LINK); only the day number is in the key, so the same key comes back each month,
     * and the units are ignored.
     */
    public final void saveDailyUsage(String uplink, String downlink) {
        double upValue = Double.parseDouble(uplink);
        double downValue = Double.parseDouble(downlink);
        int currentDay = TimeFormatUtil.getDayOfMonth();
        double totalUp = UserPrefs.getFloat(currentDay + "_USE_UP_LINK", 0);
        double totalDown = UserPrefs.getFloat(currentDay + "_USE_DOWN_LINK", 0);
        UserPrefs.putFloatCommit(currentDay + "_USE_UP_LINK", (float) (upValue + totalUp));
        UserPrefs.putFloatCommit(currentDay + "_USE_DOWN_LINK", (float) (downValue + totalDown));
    }

    public final void reportCloseWay(String eventName) {
        // Maps each close method to a lowercase way value; closeMethod is USER unless an event or
        // the inactivity check changed it.
        switch (closeMethod) {
            case APP:
                AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                    .logEventWithParam(eventName, "way", "app");
                break;
            case BACK:
                AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                    .logEventWithParam(eventName, "way", "back");
                break;
            case USER:
                AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                    .logEventWithParam(eventName, "way", "user");
                break;
            case ERROR:
                AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                    .logEventWithParam(eventName, "way", "error");
                break;
            case RESTART:
                AnalyticsTracker.getInstance(FastVpnApplication.getContext())
                    .logEventWithParam(eventName, "way", "restart");
                break;
        }
    }

}
