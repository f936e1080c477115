/*
 * Static wrapper over the private "userInfo" SharedPreferences file. init must run before any
 * other method, since every getter and setter reads the static prefs field, which is null until
 * then. Each setter takes a sync flag. True writes with commit, which blocks until the value is
 * stored; false writes with apply, which updates memory at once and writes to storage later. The
 * Commit variants fix the flag to true.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class UserPrefs {

    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    public static void putInt(@NonNull String key, int value, boolean sync) {
        if (sync) {
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void putIntCommit(@NonNull String key, int value) {
        putInt(key, value, true);
    }

    /**
     * Getters return defaultValue when the key is missing; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt(@NonNull String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putString(@NonNull String key, String value,
                                  boolean sync) {
        if (sync) {
            prefs.edit().putString(key, value).commit();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static String getString(@NonNull String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void putStringCommit(@NonNull String key, String value) {
        putString(key, value, true);
    }

    public static void putFloat(@NonNull String key, float value, boolean sync) {
        if (sync) {
            prefs.edit().putFloat(key, value).commit();
        } else {
            prefs.edit().putFloat(key, value).apply();
        }
    }

    public static float getFloat(@NonNull String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public static void putFloatCommit(@NonNull String key, float value) {
        putFloat(key, value, true);
    }

    public static void putBoolean(@NonNull String key, boolean value,
                                   boolean sync) {
        if (sync) {
            prefs.edit().putBoolean(key, value).commit();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBooleanCommit(@NonNull String key, boolean value) {
        putBoolean(key, value, true);
    }
}
