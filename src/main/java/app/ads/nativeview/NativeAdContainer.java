/*
 * Wraps one ad view in a RelativeLayout, either a given AdView or a native view chosen by layout
 * id and built from the loaded ad. The chosen native view is kept in child so release can reach
 * its cleanup; the AdView constructor leaves child null, so release does nothing there.
 */
package app.ads.nativeview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;
import com.fast.vpn.vpnapp.NativeAdLayoutIds;

public class NativeAdContainer extends RelativeLayout {

    public View child;

    public NativeAdContainer(Context context, AdView adView) {
        super(context);
        addView(adView);
    }

    /**
     * The instanceof checks are needed because child is typed as View, and each of the three view
     * types has its own release that destroys its media views and clears its children.
     */
    public void release() {
        if (child != null) {
            if (child instanceof NativeBannerView) {
                ((NativeBannerView) child).release();
            } else if (child instanceof NativeAdSmallView) {
                ((NativeAdSmallView) child).release();
            } else if (child instanceof NativeAdView) {
                ((NativeAdView) child).release();
            }
        }
    }

    /**
     * If viewId matches none of the three layout ids, child stays null and the container is left
     * empty.
     */
    public NativeAdContainer(Context context, int viewId, NativeAdBase nativeAdBase, int counter) {
        super(context);
        // bannerLayout needs a NativeBannerAd and the other two need a NativeAd; otherwise the cast
        // throws ClassCastException.
        if (viewId == NativeAdLayoutIds.bannerLayout) {
            child = new NativeBannerView(context, viewId, (NativeBannerAd) nativeAdBase, counter);
        } else if (viewId == NativeAdLayoutIds.smallLayout) {
            child = new NativeAdSmallView(context, viewId, (NativeAd) nativeAdBase, counter);
        } else if (viewId == NativeAdLayoutIds.largeLayout) {
            child = new NativeAdView(context, viewId, (NativeAd) nativeAdBase, counter);
        }
        if (child != null) {
            addView(child);
        }
    }
}
