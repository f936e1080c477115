/*
 * Builds an OkHttp client whose traffic goes through an HTTP proxy on loopback port 10809. It uses
 * 5-second connect, write and read timeouts and does not retry on connection failure.
 * applyTimeouts replaces the client field rather than changing it in place, so callers should read
 * getClient again afterwards.
 */
package com.fast.vpn.vpnapp;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Route;

public abstract class ProxyHttpClientHolder<T> {
    public OkHttpClient client;
    public OkHttpClient.Builder clientBuilder;

    public ProxyHttpClientHolder() {
        // Requests go through the local HTTP proxy.
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 10809)));

        // When the proxy answers with an authentication challenge, the request is retried with a
        // Basic Proxy-Authorization header built from the credentials below.
        clientBuilder.proxyAuthenticator((Route route, Response response) -> {
            String credential = Credentials.basic("", "");
            return response.request().newBuilder()
                    .header("Proxy-Authorization", credential)
                    .build();
        });

        client =
                clientBuilder
                        .writeTimeout(5000, TimeUnit.MILLISECONDS)
                        .connectTimeout(5000, TimeUnit.MILLISECONDS)
                        .readTimeout(5000, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(false)
                        .build();
    }

    /**
     * Values are in milliseconds and apply only when above 5000. For example, (3000, 8000, 5000)
     * only lengthens the write timeout, to 8000 ms.
     */
    public void applyTimeouts(long connectTimeout, long writeTimeout, long readTimeout) {
        if (connectTimeout > 5000) {
            client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        }
        if (writeTimeout > 5000) {
            client = client.newBuilder().writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();
        }
        if (readTimeout > 5000) {
            client = client.newBuilder().readTimeout(readTimeout, TimeUnit.MILLISECONDS).build();
        }
    }

    public OkHttpClient getClient() {
        return client;
    }
}
