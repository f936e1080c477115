/*
 * Loads and shows one interstitial through the Google Mobile Ads InterstitialAd API for the
 * current config entry inherited from BaseInterstitialAd. loadInterstitial builds a fresh
 * InterstitialAd, picks the unit id, attaches an AdMobListener and sends the request. The listener
 * then maps SDK callbacks onto the base-class hooks and hands this instance to setAdView once the
 * ad has loaded. show acts only on a loaded ad, and destroy drops the reference, so show does
 * nothing again until the next loadInterstitial.
 */
package ads.admob.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.fast.vpn.vpnapp.BaseInterstitialAd;
import com.fast.vpn.vpnapp.AdEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import ads.manager.AdManager;
import app.config.AdItem;
import app.pair.AdErrorInfo;

import java.util.List;

public class AdMobInterstitial extends BaseInterstitialAd {

    /**
     * Replaced on every loadInterstitial call; null before the first load and after destroy.
     */
    public InterstitialAd interstitialAd;

    public AdMobInterstitial(Activity context, List<AdItem> adItem, AdEventListener adListener) {
        super(context, adItem, adListener);
    }

    @Override
    public void destroy() {
        if (null != interstitialAd) {
            interstitialAd = null;
        }
    }

    @Override
    public void show() {
        // While the request is still pending or has failed, isLoaded is false and the call is
        // skipped without any callback.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @SuppressLint("MissingPermission")
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(activity);
        // Test mode uses the public test ad unit
        if (AdManager.isTestMode()) {
            interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        } else {
            interstitialAd.setAdUnitId(currentConfig.getUnitId());
        }
        interstitialAd.setAdListener(new AdMobListener());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Inner class, so each callback reaches the enclosing instance's base-class hooks.
     * onAdImpression forwards only to the superclass.
     */
    public class AdMobListener extends AdListener {

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            notifyAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            notifyAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // The failure message and the numeric SDK code are passed on together as a AdErrorInfo.
            onAdError(new AdErrorInfo(loadAdError.getMessage(), loadAdError.getCode()));
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            setAdView(AdMobInterstitial.this);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            onAdShown();
        }
    }
}
