/*
 * Keeps the Application in a static field and registers AppLifecycleCallbacks on it. saveString
 * does not write local storage; it passes the key and value to EventUploader's trackEvent.
 */
package hope.sdk.lifecycle;

import android.app.Application;

import hope.sdk.lifecycle.callback.AppLifecycleCallbacks;
import app.analytics.upload.EventUploader;

public class AppHolder {
    public static Application app;

    public static void registerLifecycle(Application app) {
        AppHolder.app = app;
        app.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
    }

    public static Application getApp() {
        return app;
    }

    public static void saveString(String key, String value) {
        EventUploader.getInstance().trackEvent(key, value);
    }
}
