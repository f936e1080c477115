package com.fast.vpn.vpnapp;

/**
 * Something that reports to one listener at a time.
 */
public interface LifecycleCallback<T> {
    void setListener(T listener);

    void removeListener(T listener);
}
