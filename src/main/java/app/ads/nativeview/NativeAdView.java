/*
 * Shows a native ad in a full layout with title, ad-options slot, social context, call-to-action
 * button, media, icon, sponsored label and body text. bindAd looks up each view, fills it from the
 * ad, disables it and registers the set with the ad for clicks. onVariantB enables only the
 * button, while onVariantA enables every looked-up view except the ad-options container. Both
 * depend on bindAd having set the fields, and release frees the media and icon views and empties
 * the layout.
 */
package app.ads.nativeview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fast.vpn.vpnapp.NativeAdAssetIds;

import ads.view.AdViewBase;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends AdViewBase<NativeAd> {

    public TextView sponsoredText;
    public TextView bodyText;
    public MediaView mediaView;
    public MediaView iconView;
    public TextView socialText;
    public Button ctaButton;
    public TextView titleText;

    public NativeAdView(Context context, int viewId, NativeAd nativeAd, int counter) {
        super(context, viewId, nativeAd, counter);
    }

    public void release() {
        if (mediaView != null) {
            mediaView.destroy();
            mediaView = null;
        }
        if (iconView != null) {
            iconView.destroy();
            iconView = null;
        }
        // Runs after the media views are destroyed, so the cleared layout no longer holds the
        // destroyed views.
        removeAllViews();
    }

    @Override
    public void bindAd(View adAnchor, NativeAd nativeAd) {

        titleText = findViewById(NativeAdAssetIds.title);
        titleText.setText(nativeAd.getAdvertiserName());
        titleText.setEnabled(false);
        LinearLayout adOptionsContainer = findViewById(NativeAdAssetIds.adOptions);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, null);
        adOptionsContainer.removeAllViews();
        adOptionsContainer.addView(adOptionsView, 0);
        adOptionsContainer.setEnabled(false);
        socialText = findViewById(NativeAdAssetIds.social);
        socialText.setText(nativeAd.getAdSocialContext());
        socialText.setEnabled(false);
        ctaButton = findViewById(NativeAdAssetIds.callToAction);
        ctaButton.setText(nativeAd.getAdCallToAction());
        // GONE, unlike INVISIBLE, makes the button take no layout space when the ad has no call to
        // action; the button is still put in the clickable list.
        ctaButton.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        ctaButton.setEnabled(false);
        mediaView = findViewById(NativeAdAssetIds.media);
        mediaView.setEnabled(false);
        iconView = findViewById(NativeAdAssetIds.icon);
        iconView.setEnabled(false);
        sponsoredText = findViewById(NativeAdAssetIds.sponsored);
        sponsoredText.setText(nativeAd.getSponsoredTranslation());
        sponsoredText.setEnabled(false);
        bodyText = findViewById(NativeAdAssetIds.body);
        bodyText.setText(nativeAd.getAdBodyText());
        bodyText.setEnabled(false);
        // Seven views are registered as click targets; the ad-options container is not one of them
        // here, unlike in the compact view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleText);
        clickableViews.add(socialText);
        clickableViews.add(ctaButton);
        clickableViews.add(mediaView);
        clickableViews.add(sponsoredText);
        clickableViews.add(bodyText);
        clickableViews.add(iconView);
        nativeAd.registerViewForInteraction(adAnchor, iconView, mediaView, clickableViews);
    }

    @Override
    public void onVariantB() {
        // Only the button becomes enabled; the text, media and icon views stay disabled unless
        // onVariantA also runs.
        super.onVariantB();
        ctaButton.setEnabled(true);
    }

    @Override
    public void onVariantA() {
        super.onVariantA();
        // Throws NullPointerException if bindAd has not run, since these fields are set only
        // there.
        titleText.setEnabled(true);
        socialText.setEnabled(true);
        ctaButton.setEnabled(true);
        mediaView.setEnabled(true);
        sponsoredText.setEnabled(true);
        iconView.setEnabled(true);
        bodyText.setEnabled(true);

    }
}
