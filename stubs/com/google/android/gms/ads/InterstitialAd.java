/* Stand-in for the Google Mobile Ads SDK (not served here): only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdLoadSimulator.load(adUnitId, () -> loaded = true, listener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing: opened, impression and closed all fire at once, while a real ad closes only
     * when dismissed.
     */
    public void show() {
        loaded = false;
        listener.onAdOpened();
        listener.onAdImpression();
        listener.onAdClosed();
    }
}
