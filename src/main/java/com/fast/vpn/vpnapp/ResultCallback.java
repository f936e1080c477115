/*
 * Reports an asynchronous result: a string on success, or a failure without details.
 */
package com.fast.vpn.vpnapp;

public interface ResultCallback {
    void onSucceed(String obj);
    void onFailed();
}
