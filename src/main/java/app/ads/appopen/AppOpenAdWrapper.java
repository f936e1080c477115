/*
 * Loads one app-open full-screen ad through the Google Mobile Ads SDK and reports its life cycle
 * to the base class. loadAppOpen picks a unit id and starts the load. On success
 * AppOpenLoadCallback stores the ad and passes this wrapper to setAdView; on failure it reports
 * onAdError. show then displays the stored ad, and AppOpenContentListener turns the dismissed,
 * failed-to-show and shown events into base-class notifications.
 */
package app.ads.appopen;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

import ads.manager.AdManager;
import app.config.AdItem;
import app.pair.AdErrorInfo;
import com.fast.vpn.vpnapp.BaseInterstitialAd;
import com.fast.vpn.vpnapp.AdEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * 加载开屏广告及全屏广告
 */
public class AppOpenAdWrapper extends BaseInterstitialAd {
    /**
     * Null until the load callback succeeds, and null again after destroy; show does nothing while
     * it is null.
     */
    public AppOpenAd appOpenAd;

    public AppOpenAdWrapper(Activity activity, List<AdItem> ads, AdEventListener stateListener) {
        super(activity, ads, stateListener);
    }


    public void loadAppOpen() {
        // This fixed unit id is used only while test mode is on; otherwise the id comes from
        // currentConfig.
        String id = "ca-app-pub-3940256099942544/3419835294";

        if (!AdManager.isTestMode()) {
            id = currentConfig.getUnitId();
        }
        // orientation 1: portrait
        AppOpenAd.load(activity, id, new AdRequest.Builder().build(), 1, new AppOpenLoadCallback());
    }

    @Override
    public void destroy() {
        if (appOpenAd != null) {
            // Only the reference is dropped, so a later show call does nothing.
            appOpenAd = null;
        }
    }

    @Override
    public void show() {
        if (appOpenAd != null) {
            appOpenAd.show(activity, new AppOpenContentListener());
        }
    }

    public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

        @Override
        public void onAppOpenAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAppOpenAdFailedToLoad(adError);
            onAdError(new AdErrorInfo(adError.getMessage(), adError.getCode()));
        }

        @Override
        public void onAppOpenAdLoaded(@NonNull AppOpenAd appOpenAd) {
            super.onAppOpenAdLoaded(appOpenAd);
            // The ad is stored before setAdView so that the wrapper can already show it when the
            // base class receives it.
            AppOpenAdWrapper.this.appOpenAd = appOpenAd;
            setAdView(AppOpenAdWrapper.this);
        }
    }

    public class AppOpenContentListener extends FullScreenContentCallback {

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            notifyAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            onAdError(new AdErrorInfo(adError.getMessage(), adError.getCode()));
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            onAdShown();
        }
    }
}
