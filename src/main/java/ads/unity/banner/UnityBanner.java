/*
 * Wraps a Unity banner for the BaseBannerAd flow through the static UnityBannerManager. loadBanner
 * registers an inner listener and requests a banner for the current unit id. The first loaded view
 * is kept and this instance is handed to setAdView, after which show attaches that view to the
 * caller's container. destroy clears the loaded flag and tears down the manager's banner.
 */
package ads.unity.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fast.vpn.vpnapp.BaseBannerAd;
import com.fast.vpn.vpnapp.UnityBannerListener;
import com.fast.vpn.vpnapp.UnityBannerManager;
import com.fast.vpn.vpnapp.AdEventListener;

import app.config.AdItem;
import app.pair.AdErrorInfo;

import java.util.List;

public class UnityBanner extends BaseBannerAd {
    /**
     * Stops a second load callback from replacing the kept view; destroy resets it.
     */
    public boolean bannerLoaded;
    public View bannerView;

    public UnityBanner(Activity context, List<AdItem> adItem, AdEventListener adListener) {
        super(context, adItem, adListener);
    }

    @Override
    public void destroy() {
        bannerLoaded = false;
        UnityBannerManager.destroy();
    }

    @Override
    public void show(ViewGroup parant) {
        // Until a view has loaded, the call returns without running super.show either.
        if (bannerView != null) {
            super.show(parant);
            parant.addView(bannerView);
        }
    }

    public void loadBanner() {
        UnityBannerManager.setListener(new UnityBannerAdListener());
        UnityBannerManager.loadBanner(activity, currentConfig.getUnitId());
    }

    public class UnityBannerAdListener implements UnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // Only the first loaded banner is kept
            if (bannerLoaded) return;
            bannerLoaded = true;
            bannerView = view;
            setAdView(UnityBanner.this);
        }

        @Override
        public void onUnityBannerUnloaded(String s) {

        }

        @Override
        public void onUnityBannerShow(String s) {
            onAdShown();
        }

        @Override
        public void onUnityBannerClick(String s) {
            notifyAdClicked();
        }

        @Override
        public void onUnityBannerHide(String s) {

        }

        @Override
        public void onUnityBannerError(String s) {
            // The error code is fixed at -1 because this callback carries only a message string.
            onAdError(new AdErrorInfo(s, -1));
        }
    }
}
