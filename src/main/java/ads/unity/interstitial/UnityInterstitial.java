/*
 * Drives a Unity Ads interstitial placement, named by the current config's unit id, through the
 * BaseInterstitialAd flow. loadInterstitial registers a UnityInterstitialListener with UnityAds.
 * Readiness is reported either by the onUnityAdsReady callback or, if the placement was already
 * ready, by retryLoad one second later on the main thread. The adReady flag lets the two paths
 * call setAdView at most once. destroy clears the flag and unregisters the listener, so a pending
 * retryLoad then does nothing.
 */
package ads.unity.interstitial;

import android.app.Activity;

import com.fast.vpn.vpnapp.BaseInterstitialAd;
import com.fast.vpn.vpnapp.UnityAdsListener;
import com.fast.vpn.vpnapp.AdEventListener;
import com.unity3d.ads.UnityAds;

import app.config.AdItem;
import app.pair.AdErrorInfo;
import hope.sdk.util.MainThread;

import java.util.List;

public class UnityInterstitial extends BaseInterstitialAd {
    public UnityAdsListener adsListener;
    public boolean adReady;

    public UnityInterstitial(Activity activity, List<AdItem> adItems, AdEventListener listener) {
        super(activity, adItems, listener);
    }

    @Override
    public void destroy() {
        adReady = false;
        if (adsListener != null) {
            UnityAds.removeListener(adsListener);
            adsListener = null;
        }
    }

    @Override
    public void show() {
        // Readiness is asked of the SDK at show time rather than taken from adReady.
        if (UnityAds.isReady(currentConfig.getUnitId())) {
            UnityAds.show(activity, currentConfig.getUnitId());
        }
    }

    public void loadInterstitial() {
        UnityAds.addListener(adsListener = new UnityInterstitialListener());
        // Placement already ready: report it after a short delay
        if (UnityAds.isReady(currentConfig.getUnitId())) {
            MainThread.runOnMainThreadDelayed(this::retryLoad, 1000L);
        }
    }

    private void retryLoad() {
        // Reported once, as a ready event would be, and not after destroy.
        if (adReady || adsListener == null) return;
        adReady = true;
        setAdView(this);
    }

    public class UnityInterstitialListener implements UnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            // Ready events for other placement ids are ignored.
            if (placementId.equals(currentConfig.getUnitId())) {
                if (adReady) return;
                adReady = true;
                setAdView(UnityInterstitial.this);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // The enum constant's name becomes the message and its ordinal the numeric code.
            onAdError(new AdErrorInfo(error.name(), error.ordinal()));
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            onAdShown();
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            notifyAdClosed();
        }
    }
}
