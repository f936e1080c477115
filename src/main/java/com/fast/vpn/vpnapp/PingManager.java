/*
 * A lazily created singleton sends HEAD requests through the client from ProxyHttpClientHolder and
 * posts each result to the main thread via ThreadUtil. testConnection targets a fixed generate_204
 * URL, ping ignores the outcome, and stop cancels every queued or running call on that client.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.util.ThreadUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks that sites answer through the connected tunnel's local proxy.
 */
public class PingManager extends ProxyHttpClientHolder<Void> {

    public static final String TEST_URL = "https://www.google.com/generate_204";

    public interface PingListener {
        void onFailed(String errorMsg);

        void onSucceed();
    }

    public static PingManager instance;

    public static synchronized PingManager getInstance() {
        if (instance == null) {
            instance = new PingManager();
        }
        return instance;
    }

    /**
     * Asks the site through the tunnel; its answer is not used.
     */
    public void ping(String ip, String url) {
        request(url, new PingListener() {
            @Override
            public void onFailed(String errorMsg) {
            }

            @Override
            public void onSucceed() {
            }
        });
    }

    public void testConnection(PingListener listener) {
        request(TEST_URL, listener);
    }

    public void stop() {
        getClient().dispatcher().cancelAll();
    }

    public final void request(String url, PingListener listener) {
        // HEAD asks only for the status line and headers, so no body has to be read.
        Request request = new Request.Builder().url(url).head().build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Calls cancelled by stop also arrive here, as failures.
                ThreadUtil.post(() -> listener.onFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // Closed at once because only the status code is needed, which frees the
                // connection.
                response.close();
                // Any status below 400 counts as success, so 204 or a returned 3xx passes, while
                // 404 reports "HTTP 404".
                if (code < 400) {
                    ThreadUtil.post(listener::onSucceed);
                } else {
                    ThreadUtil.post(() -> listener.onFailed("HTTP " + code));
                }
            }
        });
    }
}
