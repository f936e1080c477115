/*
 * Keeps a process-wide map of Marker objects keyed by their hashCode, with adds and removes done
 * while holding the map's lock. Two markers with equal hash codes share a key, so adding the
 * second replaces the first, and null markers are ignored.
 */
package com.fast.vpn.vpnapp;

import java.util.HashMap;

public class ListenerRegistry {
    public static ListenerRegistry instance;

    public HashMap<Integer, Marker> listeners = new HashMap<Integer, Marker>();

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }

        return instance;
    }

    public void remove(Marker marker) {
        synchronized (listeners) {
            if (marker != null) {
                removeById(new Integer(marker.hashCode()));
            }
        }
    }

    /**
     * Doesn't lock on its own; remove calls it while holding the lock on the map.
     */
    public final void removeById(Integer key) {
        listeners.remove(key);
    }

    public void add(Marker marker) {

        synchronized (listeners) {
            if (marker != null) {
                listeners.put(new Integer(marker.hashCode()), marker);
            }
        }
    }
}
