/*
 * Facebook Audience Network provider for AdLoader: each call builds a new FacebookNative or
 * FacebookInterstitial around the inherited activity, the given config list and listener, and
 * starts its load at once, keeping no reference between calls.
 */
package ads.facebook;

import android.app.Activity;

import com.fast.vpn.vpnapp.AdEventListener;

import app.config.AdItem;
import ads.view.AdLoader;
import app.ads.providers.facebook.interstitial.FacebookInterstitial;
import app.ads.providers.facebook.nativead.FacebookNative;

import java.util.List;

public class FacebookProvider extends AdLoader {
    public FacebookProvider(Activity activity) {
        super(activity);
    }

    @Override
    public void loadBannerAd(List<AdItem> adItems, AdEventListener listener) {
        new FacebookNative(activity,adItems,listener).loadAdByType();
    }

    @Override
    public void loadInterstitialAd(List<AdItem> adItems, AdEventListener listener) {
        new FacebookInterstitial(activity,adItems,listener).loadAd();
    }
}
