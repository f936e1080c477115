/*
 * Holds a lazily created singleton map from string keys to integers; get is synchronized and
 * returns null for a key that has no entry.
 */
package com.fast.vpn.vpnapp;

import java.util.HashMap;

public class IntegerCache {

    public static IntegerCache instance;
    public HashMap<String, Integer> cache = new HashMap<>();

    public synchronized Integer get(String key) {
        return cache.get(key);
    }

    public static IntegerCache getInstance() {
        if (instance == null) {
            instance = new IntegerCache();
        }
        return instance;
    }
}
