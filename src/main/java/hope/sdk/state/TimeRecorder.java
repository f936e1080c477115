/*
 * Tracks total use time in preferences through two longs: a time mark and a running total.
 * ensureInitTime sets the mark once, when it is still 0. Each accumulateUseTime call then adds the
 * time since the mark to the total and moves the mark. Writes use putLongSync, so the values are
 * committed before the call returns.
 */
package hope.sdk.state;

import hope.sdk.util.PrefsStore;

public class TimeRecorder {
    private static final String TIME_KEY = "INIT_TIME";
    private static final String TOTAL_USE_TIME = "APP_USE_TIME";

    public static void setInitTime(long time) {
        PrefsStore.putLongSync(TIME_KEY, time);
    }

    public static void ensureInitTime() {
        long time = getInitTime();
        // A stored 0 means no mark has been written yet, so later calls keep the first mark.
        if (time == 0) {
            setInitTime(System.currentTimeMillis());
        }
    }

    public static long getInitTime() {
        return PrefsStore.getLong(TIME_KEY, 0);
    }

    public static void setAppUseTime(long time) {
        PrefsStore.putLongSync(TOTAL_USE_TIME, time);
    }

    public static long getAppUseTime() {
        return PrefsStore.getLong(TOTAL_USE_TIME, 0);
    }

    // Adds the time since the last stored mark to the total and moves the mark to now.
    public static long accumulateUseTime() {
        long currentTime = System.currentTimeMillis();
        long initTime = getInitTime();
        long useTime = getAppUseTime();
        // Example: with a mark of 1,000, a total of 500 and a current time of 4,000, the new total
        // is 3,500 and the mark becomes 4,000. The whole wall-clock gap since the mark is added,
        // whatever happened in between.
        useTime = useTime + (currentTime - initTime);
        setAppUseTime(useTime);
        setInitTime(currentTime);
        return useTime;
    }
}
