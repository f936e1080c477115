/*
 * Wraps one shared OkHttpClient for GET requests to JSON endpoints whose body carries an integer
 * code and, on success, a data field. addToWhitelistAsync enqueues a call and posts its result
 * through ThreadUtil. requestSync runs on the calling thread and sends the body to handleBody,
 * which reads the code with parseCode and decrypts data through CryptoHelper. Every request passes
 * through redirectAppHosts, and cancelAll stops queued and running calls on the client's
 * dispatcher. A URI that doesn't start with "http" is dropped without any callback.
 */
package com.fast.vpn.vpnapp;

import androidx.annotation.NonNull;

import com.fast.vpn.vpnapp.util.ThreadUtil;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HttpHelper {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    public volatile static HttpHelper instance;

    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    public OkHttpClient client;

    public HttpHelper() {
        // Connecting, reading and writing may each take up to 30 seconds; with
        // retryOnConnectionFailure off, a failed connection reports an error instead of being
        // retried.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .proxy(Proxy.NO_PROXY) // 不走代理
                .addInterceptor(HttpHelper::redirectAppHosts)
                .build();
    }

    /**
     * The "app.hosts" setting (a system property holding a base URL such as
     * http://127.0.0.1:8080) sends every request for the app's own *.example hosts there instead;
     * unset, the hosts are used as written.
     */
    public static Response redirectAppHosts(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String base = System.getProperty("app.hosts");
        HttpUrl target = base == null ? null : HttpUrl.parse(base);
        if (target != null && request.url().host().endsWith(".example")) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    /**
     * 异步添加IP到白名单
     */
    public void addToWhitelistAsync(@NonNull String uri, ResultCallback callback) {
        if (!uri.startsWith("http")) {
            return;
        }
        Request request = buildRequest(uri);
        client.newCall(request).enqueue(new Callback() {
            // A network failure or timeout is reported as -1, as the synchronous request does.
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtil.post(() -> {
                    if (callback != null) {
                        callback.onError(-1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status goes to onError; the body is never read, so the response is
                // closed first to free the connection.
                if (!response.isSuccessful()) {
                    response.close();
                    ThreadUtil.post(() -> {
                        if (callback != null) {
                            callback.onError(response.code());
                        }
                    });
                    return;
                }
                ResponseBody body = response.body();
                // A null body ends the call with no callback at all.
                if (body != null) {
                    String json = body.string();
                    // Success means the JSON code is 0, and the data field is not read. Any other
                    // code, including -1 for unparsable JSON, reports the HTTP status, which is a
                    // 2xx value here.
                    if (parseCode(json) == 0) {
                        ThreadUtil.post(() -> {
                            if (callback != null) {
                                callback.onSuccess("ip已添加进白名单");
                            }
                        });
                    } else {
                        ThreadUtil.post(() -> {
                            if (callback != null) {
                                callback.onError(response.code());
                            }
                        });
                    }
                }
            }

        });
    }


    /**
     * 同步请求（直接在调用线程回调）
     */
    public void requestSync(@NonNull String uri, ResultCallback callback) {
        if (!uri.startsWith("http")) {
            return;
        }
        Request request = buildRequest(uri);
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            // A call already cancelled, for example by cancelAll, is closed and ends with no
            // callback.
            if (call.isCanceled()) {
                response.close();
                return;
            }
            if (!response.isSuccessful()) {
                response.close();
                if (callback != null) callback.onError(response.code());
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                if (callback != null) callback.onError(response.code());
                return;
            }
            // string() reads the whole body into memory and closes it.
            String json = body.string();

            handleBody(json, response, callback);
        } catch (IOException e) {
            // Timeouts, connection errors and cancellation during execute all arrive as
            // IOException and are reported as -1.
            if (callback != null) callback.onError(-1);
        }
    }

    public final Request buildRequest(@NonNull String uri) {
        return new Request.Builder()
                .url(uri)
                .get()
                .build();
    }

    /**
     * Picks exactly one callback. Code 0 decrypts the data field and calls onSuccess, or onError
     * if decryption gives null. Code 1 calls onEmpty. Any other code, or unparsable JSON, calls
     * onError with the HTTP status. Example: {"code":1} ends in onEmpty.
     */
    public final void handleBody(String json, Response response, ResultCallback result) {
        if (result == null) {
            return;
        }
        if (isSuccess(json)) {
            String data = decryptData(json);
            if (data == null) {
                result.onError(response.code());
            } else {
                result.onSuccess(data);
            }
        } else {
            int code = parseCode(json);
            if (code == 1) {
                result.onEmpty();
            } else {
                result.onError(response.code());
            }
        }
    }

    public final boolean isSuccess(String jsonText) {
        int code = parseCode(jsonText);
        return code == 0;
    }

    public final String decryptData(String json) {
        String data = extractData(json);
        return CryptoHelper.getInstance().decryptConfig(data);
    }

    /**
     * Returns null when the text isn't a JSON object or has no data key.
     */
    public final String extractData(String jsonText) {
        JSONObject json = toJson(jsonText);
        if (json == null) {
            return null;
        }
        try {
            return json.getString("data");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns -1 both for text that isn't a JSON object and for a missing or non-numeric code, so
     * a server-sent -1 looks the same; a numeric string such as "0" is coerced to 0.
     */
    public final int parseCode(String jsonText) {
        JSONObject json = toJson(jsonText);
        if (json == null) {
            return -1;
        }
        try {
            return json.getInt("code");
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Any parse failure becomes null instead of an exception, which parseCode and extractData turn
     * into their fallback values.
     */
    public final JSONObject toJson(String jsonText) {
        try {
            return new JSONObject(jsonText);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * onEmpty does nothing by default, so only subclasses that override it learn of a code 1
     * response.
     */
    public abstract static class ResultCallback {
        public abstract void onSuccess(String data);

        public abstract void onError(int code);

        public void onEmpty() {
        }
    }
}
