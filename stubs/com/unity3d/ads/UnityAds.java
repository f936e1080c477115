/* Stand-in for the Unity Ads SDK (not served here): only what the app calls, under the names it calls. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fast.vpn.vpnapp.UnityAdsListenerRegistry;
import com.fast.vpn.vpnapp.UnityAdsListener;

public class UnityAds {
    private static boolean initialized;

    public static void initialize(Context context, String gameId, boolean testMode) {
        initialized = !TextUtils.isEmpty(gameId);
    }

    /** Adds a listener. */
    public static void addListener(UnityAdsListener listener) {
        UnityAdsListenerRegistry.addListener(listener);
    }

    /** Removes a listener. */
    public static void removeListener(UnityAdsListener listener) {
        UnityAdsListenerRegistry.removeListener(listener);
    }

    /** A placement with an id is ready once the SDK is initialized; an empty one reports an error. */
    public static boolean isReady(String placementId) {
        if (initialized && !TextUtils.isEmpty(placementId)) {
            return true;
        }
        // Unlike the real SDK, whose isReady only answers, a placement that is not ready also
        // posts onUnityAdsError to every listener.
        UnityAdsError error = initialized ? UnityAdsError.INVALID_ARGUMENT : UnityAdsError.NOT_INITIALIZED;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (UnityAdsListener listener : UnityAdsListenerRegistry.getListeners()) {
                listener.onUnityAdsError(error, "placement not ready: " + placementId);
            }
        });
        return false;
    }

    /**
     * Start and COMPLETED reach listeners at once, whether or not the placement is ready; no video
     * plays.
     */
    public static void show(Activity activity, String placementId) {
        for (UnityAdsListener listener : UnityAdsListenerRegistry.getListeners()) {
            listener.onUnityAdsStart(placementId);
        }
        for (UnityAdsListener listener : UnityAdsListenerRegistry.getListeners()) {
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }

    public enum UnityAdsInitializationError {
        INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED
    }
}
