/*
 * Supplies concrete banner, splash and interstitial loaders to the AdLoader base. Banners always
 * load. App-open and interstitial ads first check AdFrequency against the click and show caps from
 * AdManager, and call skipLoad instead of loading when either cap is reached.
 */
package app.ads.provider;

import android.app.Activity;

import java.util.List;

import ads.manager.AdManager;
import ads.selector.AdFrequency;
import ads.view.AdLoader;
import com.fast.vpn.vpnapp.AdEventListener;
import app.ads.appopen.AppOpenAdWrapper;
import app.ads.banner.BannerAd;
import ads.admob.interstitial.AdMobInterstitial;
import app.config.AdItem;

public class AdProvider extends AdLoader {
    public AdProvider(Activity activity) {
        super(activity);
    }

    /**
     * 获取banner广告
     */
    @Override
    public void loadBannerAd(List<AdItem> ads, AdEventListener stateListener) {

        BannerAd bannerAd = new BannerAd(activity, ads, stateListener);
        bannerAd.loadBanner();
    }

    @Override
    public void loadNativeSplash(List<AdItem> ads, AdEventListener stateListener) {
        // The base splash loading runs first, and then an app-open ad is also requested with the
        // same ads list and listener.
        super.loadNativeSplash(ads, stateListener);

        //加载appOpen广告
        AppOpenAdWrapper appOpenAd = new AppOpenAdWrapper(activity, ads, stateListener);
        if (AdFrequency.isClickLimitReached(AdManager.getMaxClickCount()) || AdFrequency.isShowLimitReached(AdManager.getMaxShowCount())) {
            appOpenAd.skipLoad();
        } else {
            appOpenAd.loadAppOpen();
        }
    }

    @Override
    public void loadInterstitialAd(List<AdItem> ads, AdEventListener stateListener) {
        AdMobInterstitial interstitial = new AdMobInterstitial(activity, ads, stateListener);
        if (AdFrequency.isClickLimitReached(AdManager.getMaxClickCount()) || AdFrequency.isShowLimitReached(AdManager.getMaxShowCount())) {
            interstitial.skipLoad();
        } else {
            interstitial.loadInterstitial();
        }
    }
}
