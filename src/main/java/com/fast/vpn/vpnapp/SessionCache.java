/*
 * Keeps one shared map from string keys to CacheEntry values, created lazily on the first
 * getInstance call. removeEntry is synchronized on the instance, so removals run one at a time.
 */
package com.fast.vpn.vpnapp;

import java.util.HashMap;

/**
 * 缓存单例
 * 按键保存缓存条目
 */
public class SessionCache {

    /**
     * 单例实例
     */
    public static SessionCache instance;

    /**
     * 缓存条目的存储容器
     */
    public HashMap<String, CacheEntry> entries = new HashMap<>();

    /**
     * 获取SessionCache单例实例
     */
    public static SessionCache getInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    /**
     * 删除指定键的缓存条目
     *
     * @param key 缓存条目的键
     */
    public synchronized void removeEntry(String key) {
        // Removing a key that is absent does nothing.
        if (entries.containsKey(key)) {
            entries.remove(key);
        }
    }

    /**
     * One cached session value.
     */
    public static class CacheEntry {
    }
}
