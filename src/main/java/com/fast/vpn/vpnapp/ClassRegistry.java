/*
 * Extends ClassFilter with a lookup map from string names to Class objects.
 */
package com.fast.vpn.vpnapp;

import java.util.Map;

public interface ClassRegistry extends ClassFilter {
    Map<String, Class> getClassMap();
}
