/*
 * Builds a Google Mobile Ads banner view, loads it, and adds it to a container when shown.
 * loadBanner creates a fresh AdView, chooses the unit id by test mode and the size from the
 * configured banner style, then starts a load. BannerListener reports the result to the base class
 * and passes this object to setAdView once the ad has loaded. show attaches the view only while it
 * exists, and destroy releases it and clears the field.
 */
package app.ads.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import ads.manager.AdManager;
import app.config.AdItem;
import app.pair.AdErrorInfo;
import com.fast.vpn.vpnapp.BaseBannerAd;
import com.fast.vpn.vpnapp.AdEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * banner广告
 */
public class BannerAd extends BaseBannerAd {

    public AdView bannerView;

    public BannerAd(Activity activity, List<AdItem> ads, AdEventListener stateListener) {
        super(activity, ads, stateListener);
    }

    @SuppressLint("MissingPermission")
    public void loadBanner() {
        // Each call creates a new view and overwrites the field.
        bannerView = new AdView(activity);

        // test ad unit while test mode is on
        String id = "ca-app-pub-3940256099942544/6300978111";
        if (!AdManager.isTestMode()) {
            // Outside test mode the unit id comes from the selected config item.
            id = currentConfig.getUnitId();
        }

        bannerView.setAdUnitId(id);
        bannerView.setAdSize(getAdSize());
        bannerView.setAdListener(new BannerListener());
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void show(ViewGroup container) {
        if (bannerView != null) {
            super.show(container);
            container.addView(bannerView);
        }
    }


    /**
     * Maps the configured style number to a size: 0 gives BANNER, 1 gives LARGE_BANNER and 2 gives
     * MEDIUM_RECTANGLE. Any other value, for example 5, keeps the BANNER default.
     */
    public final AdSize getAdSize() {
        int style = currentConfig.getBannerStyle();
        AdSize adSize = AdSize.BANNER;
        if (0 == style) {
            adSize = AdSize.BANNER;
        } else if (1 == style) {
            adSize = AdSize.LARGE_BANNER;
        } else if (2 == style) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        }
        return adSize;
    }

    public class BannerListener extends AdListener {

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
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            onAdError(new AdErrorInfo(adError.getMessage(), adError.getCode()));
        }

        /**
         * Impressions are not passed on to the listener; only the SDK default runs.
         */
        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            setAdView(BannerAd.this);
        }

        @Override
        public void onAdOpened() {
            // The opened event, not the impression, is what gets reported as shown.
            super.onAdOpened();
            onAdShown();
        }
    }
}
