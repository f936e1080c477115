/*
 * Wraps one private SharedPreferences file named "hope_sdk_config" and exposes typed getters and
 * setters for strings, longs and ints. init must run before any other call, since every method
 * uses the static prefs field. Each put opens its own editor. The force flag picks between commit,
 * which writes to disk before returning on the calling thread, and apply, which updates memory at
 * once and writes to disk later. The Sync variants always pass force as true.
 */
package hope.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PrefsStore {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("hope_sdk_config", Context.MODE_PRIVATE);
    }

    public static void putString(@NonNull String key, String value, boolean force) {
        if (force) {
            prefs.edit().putString(key, value).commit();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static void putStringSync(@NonNull String key, String value) {
        putString(key, value, true);
    }

    public static String getString(@NonNull String key, String defaultValue) {
        // As with SharedPreferences, reading a key stored under a different type throws
        // ClassCastException instead of returning the default.
        return prefs.getString(key, defaultValue);
    }

    public static void putLong(@NonNull String key, long value, boolean force) {
        if (force) {
            prefs.edit().putLong(key, value).commit();
        } else {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public static void putLongSync(@NonNull String key, long value) {
        putLong(key, value, true);
    }

    public static long getLong(@NonNull String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static void putInt(@NonNull String key, int value, boolean force) {
        if (force) {
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void putIntSync(@NonNull String key, int value) {
        putInt(key, value, true);
    }

    public static int getInt(@NonNull String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
