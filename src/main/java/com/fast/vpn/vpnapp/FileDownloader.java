/*
 * Downloads a URL to a file through one shared OkHttp client whose interceptor,
 * HttpHelper::redirectAppHosts, sees every request. download enqueues the call asynchronously, so
 * progress, completion and errors reach the listener on OkHttp's callback thread, not on the
 * caller's thread. The latest call is kept so cancel can abort it, and each new download replaces
 * that reference, so cancel reaches only the most recent one.
 */
package com.fast.vpn.vpnapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    public static volatile FileDownloader instance;
    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(HttpHelper::redirectAppHosts).build();
    public Call activeCall;

    /**
     * Double-checked locking: the volatile field makes a thread that sees a non-null instance also
     * see it fully constructed.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * The target directory is created if it is missing, and an existing file with the same name is
     * overwritten.
     */
    public void download(String url, String dirPath, String fileName, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        activeCall = client.newCall(request);
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An error status carries an error page, not the file.
                if (!response.isSuccessful()) {
                    // The response is closed here because this early return happens before the
                    // try, so the finally block below never runs on this path.
                    response.close();
                    listener.onError(new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream inputStream = null;
                long total = 0;
                FileOutputStream fos = null;
                byte[] data = new byte[2048];
                int nums;
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                try {
                    if (response.body() != null) {
                        inputStream = response.body().byteStream();
                    } else {
                        // Without a body the listener is still told the download finished
                        listener.onComplete(file);
                        return;
                    }
                    long fileSize = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    // Reads in 2048-byte chunks until end of stream; a cancel during reading shows
                    // up as an IOException and goes to onError.
                    while ((nums = inputStream.read(data)) != -1) {
                        fos.write(data, 0, nums);
                        total += nums;
                        // Percent of bytes received so far, e.g. 1024 of 4096 bytes gives 25. An
                        // unknown length (-1) gives no progress.
                        if (fileSize > 0) {
                            listener.onProgress((int) (((total * 1.0f) / fileSize) * 100));
                        }
                    }
                    fos.flush();
                    // onComplete runs before the streams are closed in finally, so the file can
                    // still be open when the listener receives it.
                    listener.onComplete(file);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // Close failures are ignored so they cannot replace an outcome the listener
                    // has already been given.
                    try {
                        if (inputStream != null) inputStream.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Does nothing before the first download has started.
     */
    public void cancel() {
        if (activeCall != null) {
            activeCall.cancel();
        }
    }

    /**
     * onProgress can report 0 for small reads, e.g. 10 of 4096 bytes truncates to 0, and reaches
     * 100 only at the last byte.
     */
    public interface DownloadListener {

        void onProgress(int percent);

        void onComplete(File file);

        void onError(Exception e);
    }
}
