/*
 * Shows a native banner ad with title, ad-options slot, social context, call-to-action button and
 * one media view. bindAd fills and disables these views, then registers them as click targets
 * through the banner ad's overload that takes a single MediaView. onVariantB enables only the
 * button; onVariantA enables title, social text, button and media. release destroys the one media
 * view and clears the layout.
 */
package app.ads.nativeview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeBannerAd;
import com.fast.vpn.vpnapp.NativeAdAssetIds;

import ads.view.AdViewBase;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerView extends AdViewBase<NativeBannerAd> {

    public MediaView mediaView;
    public TextView titleText;
    public TextView socialText;
    public Button ctaButton;

    public NativeBannerView(Context context, int viewId, NativeBannerAd nativeAd, int counter) {
        super(context, viewId, nativeAd, counter);
    }


    public void release() {
        if (mediaView != null) {
            mediaView.destroy();
            mediaView = null;
        }
        removeAllViews();
    }

    @Override
    public void bindAd(View adAnchor, NativeBannerAd nativeAd) {

        titleText = findViewById(NativeAdAssetIds.title);
        titleText.setText(nativeAd.getAdvertiserName());
        titleText.setEnabled(false);
        // The ad-options slot is a FrameLayout in this layout but a LinearLayout in the other two,
        // so the layout's view type must match or this assignment throws ClassCastException.
        FrameLayout adOptionsContainer = findViewById(NativeAdAssetIds.adOptions);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, null);
        adOptionsContainer.removeAllViews();
        adOptionsContainer.addView(adOptionsView, 0);
        adOptionsContainer.setEnabled(false);
        socialText = findViewById(NativeAdAssetIds.social);
        socialText.setText(nativeAd.getAdSocialContext());
        socialText.setEnabled(false);
        ctaButton = findViewById(NativeAdAssetIds.callToAction);
        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        ctaButton.setEnabled(false);
        // Looked up by bannerMedia, not media, so the banner layout must define that id.
        mediaView = findViewById(NativeAdAssetIds.bannerMedia);
        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        mediaView.setEnabled(false);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleText);
        clickableViews.add(ctaButton);
        clickableViews.add(socialText);
        clickableViews.add(adOptionsContainer);
        clickableViews.add(mediaView);
        // No separate icon view is passed; the media view found by bannerMedia is the only
        // MediaView handed to the ad, and the ad-options container is included among the click
        // targets.
        nativeAd.registerViewForInteraction(adAnchor, mediaView, clickableViews);
    }


    @Override
    public void onVariantB() {
        super.onVariantB();
        ctaButton.setEnabled(true);
    }

    @Override
    public void onVariantA() {
        // Requires bindAd to have run, since all four fields are set only there.
        super.onVariantA();
        titleText.setEnabled(true);
        socialText.setEnabled(true);
        ctaButton.setEnabled(true);
        mediaView.setEnabled(true);
    }
}
