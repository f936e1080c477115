package com.fast.vpn.vpnapp;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 监听器注册表
 * 管理监听器的注册、注销及首个注册的活跃监听器
 */
public class UnityAdsListenerRegistry {

    /**
     * 当前活跃的监听器
     */
    public static UnityAdsListener activeListener;

    /**
     * 所有已注册的监听器集合（线程安全）
     */
    public static Set<UnityAdsListener> listeners =
            Collections.synchronizedSet(new LinkedHashSet<UnityAdsListener>());

    /**
     * 注销指定的监听器
     * 如果该监听器是活跃监听器，则清除活跃引用
     */
    public static void removeListener(UnityAdsListener listener) {
        // The active slot is cleared before removal, so getListeners no longer adds the listener
        // back.
        if (activeListener != null && activeListener.equals(listener)) {
            activeListener = null;
        }
        listeners.remove(listener);
    }

    /**
     * 获取所有注册的监听器（包含活跃监听器）
     */
    public static Set<UnityAdsListener> getListeners() {
        // Returns a copy, so callers iterate a snapshot. An active listener already in the set
        // keeps its position; otherwise it is appended last.
        LinkedHashSet<UnityAdsListener> allListeners;
        // A synchronized set must be copied under its own lock.
        synchronized (listeners) {
            allListeners = new LinkedHashSet(listeners);
        }
        if (activeListener != null) {
            allListeners.add(activeListener);
        }
        return allListeners;
    }

    /**
     * 注册一个监听器
     * 如果当前没有活跃监听器，则将其设为活跃监听器
     */
    public static void addListener(UnityAdsListener listener) {
        // Only the first listener added while the slot is empty becomes active. Later ones only
        // join the set.
        if (activeListener == null) {
            activeListener = listener;
        }
        // Null is never stored in the set, and the contains check skips duplicates.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
