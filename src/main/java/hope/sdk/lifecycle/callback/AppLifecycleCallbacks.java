/*
 * Registered as the application's activity lifecycle callbacks. It forwards only the resume event
 * to the event uploader, and every other hook is left empty.
 */
package hope.sdk.lifecycle.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.analytics.upload.EventUploader;

/**
 * Logs an "active" event each time one of the app's screens comes to the front.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Resume fires again each time a screen returns from another screen or from the background, so
     * one screen can be counted many times.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // The uploader is fetched through getInstance on each call rather than held in a field.
        EventUploader.getInstance().trackActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
