/*
 * Listener for a transfer: progress as bytes done out of the total for a URL, then a final result
 * with the body, total size, HTTP status code and response headers.
 */
package com.fast.vpn.vpnapp;

import java.util.List;
import java.util.Map;

public interface TrafficCallback {
    void onProgress(String url, long bytesTransferred, long totalBytes);
    void onResult(String result, long totalBytes, int statusCode, Map<String, List<String>> headers);
}
