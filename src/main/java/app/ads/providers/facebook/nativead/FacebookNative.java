/*
 * Loads a Facebook Audience Network ad for a banner slot: either a sized AdView banner or a
 * NativeBannerAd or NativeAd rendered with a layout from NativeAdLayoutIds. loadAdByType picks the
 * path from the config's call type and banner style, and each path attaches its own listener. On
 * load, that listener wraps the ready ad in a NativeAdContainer and hands this instance to
 * setAdView. show then adds the container to the caller's group, and destroy releases the
 * container and the SDK objects. Clicks, impressions and errors from both listeners go to the same
 * base-class hooks.
 */
package app.ads.providers.facebook.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.fast.vpn.vpnapp.BaseBannerAd;
import com.fast.vpn.vpnapp.NativeAdLayoutIds;
import com.fast.vpn.vpnapp.AdEventListener;

import ads.manager.AdManager;
import app.config.AdItem;
import app.pair.AdErrorInfo;
import app.ads.nativeview.NativeAdContainer;

import java.util.List;

public class FacebookNative extends BaseBannerAd {
    /**
     * Which of the three SDK objects gets created depends on call type and banner style;
     * nativeAdWrapper is what show attaches.
     */
    public AdView bannerAdView;
    public NativeAd nativeAd;
    public NativeBannerAd nativeBannerAd;
    public NativeAdContainer nativeAdWrapper;

    public FacebookNative(Activity activity, List<AdItem> adConfig, AdEventListener listener) {
        super(activity, adConfig, listener);
    }

    /**
     * Releases the wrapper first, then each SDK object. Each field is nulled, so a repeated
     * destroy does nothing.
     */
    @Override
    public void destroy() {
        if (nativeAdWrapper != null) {
            nativeAdWrapper.release();
            nativeAdWrapper = null;
        }

        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }

    @Override
    public void show(ViewGroup viewGroup) {
        // Nothing is added until a load callback has built the wrapper.
        if (nativeAdWrapper != null) {
            super.show(viewGroup);
            viewGroup.addView(nativeAdWrapper);
        }
    }

    public void loadAdByType() {
        // Call type 0 loads a plain AdView banner and 1 a native ad. Any other value starts no
        // request, so no callback follows.
        if (0 == currentConfig.getCallType()) {
            loadBanner();
        } else if (1 == currentConfig.getCallType()) {
            loadNativeBanner();
        }
    }

    /**
     * Maps banner style to the AdView size: 0 gives height 50, 1 height 90, 2 the 250 rectangle.
     * Any other style falls back to height 50.
     */
    public final AdSize getAdSize() {
        if (0 == currentConfig.getBannerStyle()) {
            return AdSize.BANNER_HEIGHT_50;
        } else if (1 == currentConfig.getBannerStyle()) {
            return AdSize.BANNER_HEIGHT_90;
        } else if (2 == currentConfig.getBannerStyle()) {
            return AdSize.RECTANGLE_HEIGHT_250;
        }
        return AdSize.BANNER_HEIGHT_50;
    }

    public final void loadBanner() {
        // Test mode requests test ads through the placement prefix
        if (AdManager.isTestMode()) {
            bannerAdView = new AdView(activity, "IMG_16_9_APP_INSTALL#" + currentConfig.getUnitId(), getAdSize());
        } else {
            bannerAdView = new AdView(activity, currentConfig.getUnitId(), getAdSize());
        }
        // The listener is attached through a load config built from this same view, so its
        // callbacks concern bannerAdView.
        AdView.AdViewLoadConfig load = bannerAdView.buildLoadAdConfig().withAdListener(new FacebookBannerListener()).build();
        bannerAdView.loadAd(load);
    }

    public final void loadNativeBanner() {
        // Style 0 uses a NativeBannerAd with the banner layout, and styles 1 and 2 a full NativeAd
        // with the small or large layout. Any other style creates nothing and sends no request.
        if (0 == currentConfig.getBannerStyle()) {
            if (AdManager.isTestMode()) {
                nativeBannerAd = new NativeBannerAd(activity, "IMG_16_9_APP_INSTALL#" + currentConfig.getUnitId());
            } else {
                nativeBannerAd = new NativeBannerAd(activity, currentConfig.getUnitId());
            }
            NativeBannerAd.NativeLoadAdConfig config = nativeBannerAd.buildLoadAdConfig().withAdListener(new FacebookNativeListener(NativeAdLayoutIds.bannerLayout)).build();
            nativeBannerAd.loadAd(config);
        } else if (1 == currentConfig.getBannerStyle()) {
            if (AdManager.isTestMode()) {
                nativeAd = new NativeAd(activity, "IMG_16_9_APP_INSTALL#" + currentConfig.getUnitId());
            } else {
                nativeAd = new NativeAd(activity, currentConfig.getUnitId());
            }
            NativeAd.NativeLoadAdConfig config = nativeAd.buildLoadAdConfig().withAdListener(new FacebookNativeListener(NativeAdLayoutIds.smallLayout)).build();
            nativeAd.loadAd(config);
        } else if (2 == currentConfig.getBannerStyle()) {
            if (AdManager.isTestMode()) {
                nativeAd = new NativeAd(activity, "IMG_16_9_APP_INSTALL#" + currentConfig.getUnitId());
            } else {
                nativeAd = new NativeAd(activity, currentConfig.getUnitId());
            }
            NativeAd.NativeLoadAdConfig config = nativeAd.buildLoadAdConfig().withAdListener(new FacebookNativeListener(NativeAdLayoutIds.largeLayout)).build();
            nativeAd.loadAd(config);
        }
    }

    /**
     * Shared by both native paths; the layout id chosen at load time travels with the listener to
     * the container.
     */
    public class FacebookNativeListener implements NativeAdListener {
        /**
         * Layout id from NativeAdLayoutIds, passed unchanged to NativeAdContainer.
         */
        public final int adType;

        public FacebookNativeListener(int adType) {
            this.adType = adType;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The SDK error message and code are forwarded as one AdErrorInfo.
            onAdError(new AdErrorInfo(adError.getErrorMessage(), adError.getErrorCode()));
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The loaded ad is matched by type to its field, and only a loaded, still-valid ad is
            // wrapped. setAdView is reached even when no wrapper was built, and show then adds
            // nothing.
            if (ad instanceof NativeBannerAd) {
                if (nativeBannerAd != null && nativeBannerAd.isAdLoaded() && !nativeBannerAd.isAdInvalidated()) {
                    // The config's click rate is passed to the container together with the layout
                    // id and the ad.
                    nativeAdWrapper = new NativeAdContainer(activity, adType, nativeBannerAd, currentConfig.getClickRate());
                }
            } else if (ad instanceof NativeAd) {
                if (nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated()) {
                    nativeAdWrapper = new NativeAdContainer(activity, adType, nativeAd, currentConfig.getClickRate());
                }
            }
            setAdView(FacebookNative.this);
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            onAdShown();
        }
    }

    /**
     * Callbacks for the plain AdView path; no layout id is needed because the container is built
     * from the view itself.
     */
    public class FacebookBannerListener implements AdListener {
        @Override
        public void onAdClicked(Ad ad) {
            notifyAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            onAdShown();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            onAdError(new AdErrorInfo(adError.getErrorMessage(), adError.getErrorCode()));
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // An invalidated banner gets no wrapper, though setAdView below still runs.
            if (bannerAdView != null && !bannerAdView.isAdInvalidated()) {
                nativeAdWrapper = new NativeAdContainer(activity, bannerAdView);
            }
            setAdView(FacebookNative.this);
        }
    }
}
