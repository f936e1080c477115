/*
 * Unity Ads provider for AdLoader: each banner or interstitial request creates a fresh UnityBanner
 * or UnityInterstitial with the inherited activity, config list and listener, and starts its load
 * immediately without keeping a reference.
 */
package ads.unity;

import android.app.Activity;

import com.fast.vpn.vpnapp.AdEventListener;

import app.config.AdItem;
import ads.view.AdLoader;
import ads.unity.banner.UnityBanner;
import ads.unity.interstitial.UnityInterstitial;

import java.util.List;

public class UnityProvider extends AdLoader {

    public UnityProvider(Activity activity) {
        super(activity);
    }

    @Override
    public void loadBannerAd(List<AdItem> adItems, AdEventListener listener) {
        new UnityBanner(activity, adItems, listener).loadBanner();
    }

    @Override
    public void loadInterstitialAd(List<AdItem> adItems, AdEventListener listener) {
        new UnityInterstitial(activity, adItems, listener).loadInterstitial();
    }
}
