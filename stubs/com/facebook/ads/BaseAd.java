/* Stand-in for the Facebook Audience Network SDK (not served here): only what the app calls. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** The load every ad type shares: loaded on the main looper for a placement id, an error for an empty one. */
abstract class BaseAd implements Ad {
    final String placementId;
    boolean loaded;
    boolean destroyed;

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    void load(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId) || placementId.endsWith("#")) {
                listener.onError(this, new AdError(1001, "No fill"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
