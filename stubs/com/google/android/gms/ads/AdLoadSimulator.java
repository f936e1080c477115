/* Stand-in for the Google Mobile Ads SDK (not served here): only what the app calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Reports a load on the main looper: loaded for a unit id, an error for an empty one. */
public final class AdLoadSimulator {
    public static final int ERROR_CODE_NO_UNIT = 1;

    private AdLoadSimulator() {
    }

    public static void load(String unitId, Runnable loaded, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_UNIT, "no ad unit id"));
            } else {
                loaded.run();
                listener.onAdLoaded();
            }
        });
    }
}
