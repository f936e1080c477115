/*
 * buildUrl parses each URL and appends its query parameters. An unparseable URL fails the callback
 * at once on the calling thread; otherwise enqueue sends the request asynchronously through the
 * shared client. Only a successful status with a body becomes onSucceed with the body text.
 * Network errors, other statuses and missing bodies all become onFailed, posted through
 * ThreadUtil.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.util.ThreadUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET and POST calls to the SDK's config and event server over the shared HttpHelper client.
 * Results are delivered on the main thread.
 */
public class HttpClientHelper {

    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    public static HttpClientHelper instance;

    public static synchronized HttpClientHelper getInstance() {
        if (instance == null) {
            instance = new HttpClientHelper();
        }
        return instance;
    }

    public void getRequest(String url, Map<String, String> queryParams, ResultCallback callback) {
        HttpUrl httpUrl = buildUrl(url, queryParams);
        if (httpUrl == null) {
            callback.onFailed();
            return;
        }
        enqueue(new Request.Builder().url(httpUrl).get().build(), callback);
    }

    public void postRequest(String url, Map<String, String> queryParams, Map<String, String> headers,
                            String body, ResultCallback callback) {
        HttpUrl httpUrl = buildUrl(url, queryParams);
        if (httpUrl == null) {
            callback.onFailed();
            return;
        }
        // The body is sent as UTF-8 text/plain, and header() replaces any earlier value with the
        // same name.
        Request.Builder builder = new Request.Builder().url(httpUrl).post(RequestBody.create(TEXT, body));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        enqueue(builder.build(), callback);
    }

    public final HttpUrl buildUrl(String url, Map<String, String> queryParams) {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            return null;
        }
        HttpUrl.Builder builder = base.newBuilder();
        // Each parameter is encoded and appended after any query already in the URL; for example,
        // a base ending in ?a=1 plus {b: 2} gives ?a=1&b=2.
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    public final void enqueue(Request request, ResultCallback callback) {
        HttpHelper.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtil.post(callback::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // string() reads the whole body and closes it, still on OkHttp's background
                // thread, before the hop through ThreadUtil.
                String text = body == null ? null : body.string();
                // isSuccessful means a 2xx status, and an empty body text still counts as success;
                // only a null body or another status fails.
                if (response.isSuccessful() && text != null) {
                    ThreadUtil.post(() -> callback.onSucceed(text));
                } else {
                    ThreadUtil.post(callback::onFailed);
                }
            }
        });
    }
}
