/* Stand-in for the Facebook Audience Network SDK (not served here): only what the app calls. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Unlike the real SDK, this stub fills every text from the placement or fixed values, and loading
 * never fetches a creative.
 */
public abstract class NativeAdBase extends BaseAd {
    NativeAdListener listener;

    public NativeAdBase(Context context, String placementId) {
        super(placementId);
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        load(listener);
    }

    /** The stand-in has no creative: the texts are the placement the caller asked for. */
    public String getAdvertiserName() {
        return placementId;
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    /**
     * This is a fixed English text here, where the real SDK gives a translation for the device
     * locale.
     */
    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdBodyText() {
        return "";
    }

    /**
     * The impression is logged as soon as views are registered, not when the ad appears on screen
     * as in the real SDK.
     */
    void register(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            if (clickable != null) {
                clickable.setOnClickListener(v -> listener.onAdClicked(this));
            }
        }
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
