/*
 * Small helpers over the default Calendar and TimeZone for offsets, day of month and date
 * arithmetic.
 */
package hope.sdk.util;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtil {
    public static int getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        long timeInMillis = System.currentTimeMillis();
        // The offset is in milliseconds and includes daylight saving at this instant; for example,
        // UTC+8 gives 28,800,000.
        return tz.getOffset(timeInMillis);
    }

    public static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static long addToTime(long time, int filed, int value) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // filed is a Calendar field constant, and value may be negative. For example, DAY_OF_MONTH
        // with -1 moves the time back one day, carrying over month ends.
        instance.add(filed, value);
        return instance.getTimeInMillis();
    }

    public static boolean isSameDayOfMonth(int ts) {
        // Compares only the day number, 1 to 31, so the 5th of one month matches the 5th of any
        // other month.
        return ts == getDayOfMonth();
    }
}
