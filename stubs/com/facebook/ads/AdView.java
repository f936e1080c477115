/* Stand-in for the Facebook Audience Network SDK (not served here): only what the app calls. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private final BaseAd ad;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        ad = new BaseAd(placementId) {
        };
        setMinimumHeight(adSize.getHeight());
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        AdListener listener = config.listener;
        ad.load(new AdListener() {
            @Override
            public void onError(Ad a, AdError adError) {
                listener.onError(AdView.this, adError);
            }

            @Override
            public void onAdLoaded(Ad a) {
                listener.onAdLoaded(AdView.this);
                // An impression is logged right after every load, whether or not the view is
                // visible; the Audience Network SDK logs one only when the ad is actually seen.
                listener.onLoggingImpression(AdView.this);
            }

            @Override
            public void onAdClicked(Ad a) {
                listener.onAdClicked(AdView.this);
            }

            @Override
            public void onLoggingImpression(Ad a) {
                listener.onLoggingImpression(AdView.this);
            }
        });
    }

    @Override
    public boolean isAdInvalidated() {
        return ad.isAdInvalidated();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
