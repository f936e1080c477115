/*
 * Wraps one SharedPreferences file, named "vpnInfo", behind static readers and writers for
 * boolean, String and int values. init must run before any other method, because each method reads
 * the static prefs field and only init sets it. Each put...WithCommit method opens a fresh editor
 * for a single key and writes it either synchronously with commit or in the background with apply.
 * The put...Commit shortcuts always pass true.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * SharedPreferences持久化工具类
 * 提供对SharedPreferences的统一封装，支持apply异步和commit同步两种写入方式
 */
public class PrefsHelper {

    /**
     * SharedPreferences实例
     */
    public static SharedPreferences prefs;

    /**
     * 初始化SharedPreferences
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Each call reassigns the static field that every other method reads.
        prefs = context.getSharedPreferences("vpnInfo", 0);
    }

    /**
     * 读取Boolean值
     */
    public static boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 写入Boolean值，commit为true时同步提交，否则异步提交
     */
    public static void putBooleanWithCommit(@NonNull String key, boolean value, boolean commit) {
        if (commit) {
            // commit blocks the calling thread until the write finishes and returns a success
            // flag, which is ignored here; apply returns at once and writes later.
            prefs.edit().putBoolean(key, value).commit();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 读取String值
     */
    public static String getString(@NonNull String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 写入String值，commit为true时同步提交，否则异步提交
     */
    public static void putStringWithCommit(@NonNull String key, String value, boolean commit) {
        if (commit) {
            prefs.edit().putString(key, value).commit();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * 读取Int值
     */
    public static int getInt(@NonNull String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * 写入Int值，commit为true时同步提交，否则异步提交
     */
    public static void putIntWithCommit(@NonNull String key, int value, boolean commit) {
        if (commit) {
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    // === 同步写入方法（commit） ===

    public static void putBooleanCommit(@NonNull String key, boolean value) {
        putBooleanWithCommit(key, value, true);
    }

    public static void putStringCommit(@NonNull String key, String value) {
        putStringWithCommit(key, value, true);
    }

    public static void putIntCommit(@NonNull String key, int value) {
        putIntWithCommit(key, value, true);
    }
}
