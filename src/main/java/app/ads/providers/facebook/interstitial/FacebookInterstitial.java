package app.ads.providers.facebook.interstitial;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.fast.vpn.vpnapp.BaseInterstitialAd;
import com.fast.vpn.vpnapp.AdEventListener;

import ads.manager.AdManager;
import app.config.AdItem;
import app.pair.AdErrorInfo;
import ads.selector.AdSelector;
import app.stub.NativeAdClosedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads and shows either an interstitial or a native ad, as chosen by currentConfig; each type
 * keeps its own field.
 */
public class FacebookInterstitial extends BaseInterstitialAd {

    public NativeAd nativeAd;
    public InterstitialAd interstitialAd;

    public FacebookInterstitial(Activity activity, List<AdItem> adItems, AdEventListener listener) {
        super(activity, adItems, listener);
    }

    /**
     * Receives the NativeAdClosedEvent event that show subscribes to after starting the native ad
     * activity. Unregistering stops later events from dismissing again.
     */
    @Subscribe
    public void onCloseEvent(NativeAdClosedEvent event) {
        notifyAdClosed();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * This loads the native ad with a given configuration
     */
    public final void loadNativeAd() {
        // When AdManager.isTestMode() is true, the label gets the "IMG_16_9_APP_INSTALL#" prefix;
        // otherwise it is used as is.
        NativeAd nativeAd = new NativeAd(activity,
                AdManager.isTestMode() ? "IMG_16_9_APP_INSTALL#" + currentConfig.getUnitId() : currentConfig.getUnitId());
        // Stored before loading so show and destroy can reach the ad while it is still loading.
        this.nativeAd = nativeAd;
        NativeAdListener nativeAdListener = new NativeListener();
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }


    // 0 selects an interstitial, 1 a native ad
    public void loadAd() {
        // Any height other than 0 or 1 loads nothing.
        if (currentConfig.getCallType() == 0) {
            loadInterstitial();
        } else if (1 == currentConfig.getCallType()) {
            loadNativeAd();
        }
    }

    @Override
    public void destroy() {
        // Each ad is destroyed and nulled, so a later show finds nothing to display.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void show() {
        // The interstitial wins when both are loaded. An invalidated ad is never shown.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated())
            interstitialAd.show();
        else if (nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated()) {
            AdSelector.startAdActivity(activity, currentConfig, nativeAd);
            // The guard avoids a second register, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    /**
     * This loads the interstitial  with a given configuration
     */
    public final void loadInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(activity,
                AdManager.isTestMode() ? "IMG_16_9_APP_INSTALL#" + currentConfig.getUnitId() : currentConfig.getUnitId());
        this.interstitialAd = interstitialAd;
        InterstitialAdListener interstitialAdListener = new InterstitialListener();
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener).build());
    }

    public class InterstitialListener implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            onAdShown();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            notifyAdClosed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The error message and code are passed on together as a AdErrorInfo.
            onAdError(new AdErrorInfo(adError.getErrorMessage(), adError.getErrorCode()));
        }

        @Override
        public void onAdLoaded(Ad ad) {
            setAdView(FacebookInterstitial.this);
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyAdClicked();
        }

        /**
         * Nothing is reported here. For interstitials, notifyDisplayed comes from
         * onInterstitialDisplayed.
         */
        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
        }
    }

    public class NativeListener implements NativeAdListener {
        @Override
        public void onMediaDownloaded(Ad ad) {
            // Native ad finished downloading all assets
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Native ad failed to load
            onAdError(new AdErrorInfo(adError.getErrorMessage(), adError.getErrorCode()));
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Native ad is loaded and ready to be displayed
            setAdView(FacebookInterstitial.this);
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Native ad clicked
            notifyAdClicked();
        }

        /**
         * For native ads, the impression callback drives notifyDisplayed.
         */
        @Override
        public void onLoggingImpression(Ad ad) {
            // Native ad impression
            onAdShown();
        }
    }
}
