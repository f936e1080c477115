/*
 * Callback pair that reports either a config id with its string headers or an error message.
 */
package com.fast.vpn.vpnapp;

import java.util.Map;

public interface ConfigCallback {

    void onStatus(String configId, Map<String, String> headers);

    void onError(String message);
}
