/*
 * Starts the SDK and answers whether its tracked use time is still under one day. init stores the
 * Application and then sets up state in a fixed order: it opens preferences before TimeRecorder
 * reads them, creates the handler and saves the config strings.
 */
package hope.sdk.core;

import android.app.Application;

import hope.sdk.state.SdkConfig;
import hope.sdk.state.TimeRecorder;
import hope.sdk.util.MainThread;
import hope.sdk.util.PrefsStore;

public class SdkEntry {

    public static Application app;

    public static void init(Application app, String appKey, String channel, String shoe,String uid) {
        SdkEntry.app = app;

        PrefsStore.init(app);
        // Creates the Handler on the thread that calls init, so init must run on the main thread
        // for MainThread's posts to reach it.
        MainThread.init();
        SdkConfig.setConfig(appKey,channel,shoe,uid);
        TimeRecorder.ensureInitTime();
    }

    public static Application getApp() {
        return app;
    }

    public static boolean isWithinOneDay() {
        // Calls accumulateUseTime, which also writes a new total and moves the time mark, so each
        // check changes the stored state.
        long totalMillis = TimeRecorder.accumulateUseTime();
        // The limit is 86,400,000 ms, that is 24 × 60 × 60 × 1000.
        return totalMillis < 24 * 60 * 60 * 1000L;
    }
}
