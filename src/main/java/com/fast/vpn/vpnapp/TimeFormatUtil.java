/*
 * Static helpers that format the current time, the date, the day of the month, durations and the
 * connect-day text. They use the default locale and the device time zone, except formatGmtTime.
 */
package com.fast.vpn.vpnapp;

import android.text.format.DateUtils;

import com.fast.vpn.vpnapp.base.FastVpnApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatUtil {

    public static String getFormattedNow() {
        return DateUtils.formatDateTime(FastVpnApplication.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /**
     * Formatting in GMT turns an elapsed millisecond count into a clock reading, so 3,723,000
     * gives 01:02:03; values of a day or more wrap, so 90,000,000 gives 01:00:00.
     */
    public static String formatGmtTime(long times) {

        SimpleDateFormat gmtTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        gmtTime.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(times);

        return gmtTime.format(calendar.getTime());
    }

    public static String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd",
                Locale.getDefault());
        return dateFormat.format(new Date());
    }

    public static int getDayOfMonth() {

        Calendar instance = Calendar.getInstance();

        return instance.get(Calendar.DAY_OF_MONTH);
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(new Date());
    }

    public static int getYesterdayDayOfMonth() {

        Calendar instance = Calendar.getInstance();

        // Calendar handles month boundaries, so on March 1 this returns 28 or 29.
        instance.add(Calendar.DAY_OF_MONTH, -1);

        return instance.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatDuration(long durationMillis) {
        // For example, 5,400,000 ms gives 1 hour and 30 minutes, while 3,599,999 ms drops to the
        // minutes branch and gives 59.
        if (durationMillis >= 3600000L) {

            long hours = durationMillis / 3600000L;
            long minutes = (durationMillis % 3600000L) / 60000L;
            return FastVpnApplication.getContext().getString(R.string.time_hours_minutes, hours, minutes);
        } else {
            long minutes = durationMillis / 60000L;
            return FastVpnApplication.getContext().getString(R.string.time_minutes, minutes);
        }
    }

    public static String getConnectDayText() {
        int days = UserPrefs.getInt("CONNECT_DAY", 0);
        String prefix;
        // Only counts above one use the plural string; 0 and 1 both use the singular one.
        if (days > 1) {
            prefix = FastVpnApplication.getContext().getString(R.string.connect_days, days);
        } else {
            prefix = FastVpnApplication.getContext().getString(R.string.connect_day, days);
        }
        return prefix;
    }
}
