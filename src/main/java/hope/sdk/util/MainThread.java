/*
 * Runs work on the main thread through a shared static Handler. init must come first, because the
 * handler is null until it runs.
 */
package hope.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static Handler handler;

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void init() {
        // The no-argument Handler binds to the looper of the calling thread, which is why
        // SdkEntry.init must run on the main thread.
        handler = new Handler();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            // Already on the main thread, the task runs right away and synchronously rather than
            // being queued.
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delay) {
        // Always posts, even from the main thread, so the task never runs inline.
        handler.postDelayed(runnable, delay);
    }
}
