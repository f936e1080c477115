/* Stand-in for the Unity Ads banner API (not served here): a ready placement gives a blank banner view. */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fast.vpn.vpnapp.util.ThreadUtil;
import com.unity3d.ads.UnityAds;

/**
 * Loads one Unity banner at a time and reports it to the listener set last.
 */
public class UnityBannerManager {

    public static UnityBannerListener listener;
    public static View bannerView;
    public static String placementId;

    public static void setListener(UnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /**
     * A placement that Unity Ads reports ready gives a banner view on the main thread; any other
     * placement reports an error.
     */
    public static void loadBanner(Activity activity, String placement) {
        UnityBannerListener target = listener;
        if (target == null) {
            return;
        }
        ThreadUtil.post(() -> {
            if (!UnityAds.isReady(placement)) {
                target.onUnityBannerError("banner not ready: " + placement);
                return;
            }
            destroy();
            placementId = placement;
            bannerView = new View(activity);
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(activity, 50)));
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    target.onUnityBannerShow(placement);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    target.onUnityBannerHide(placement);
                }
            });
            target.onUnityBannerLoaded(placement, bannerView);
        });
    }

    public static void destroy() {
        if (bannerView != null && listener != null) {
            listener.onUnityBannerUnloaded(placementId);
        }
        bannerView = null;
        placementId = null;
    }
}
