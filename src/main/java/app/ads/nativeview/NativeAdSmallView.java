/*
 * Shows a native ad in a compact layout of title, ad-options slot, media, icon and sponsored
 * label. bindAd fills these views from the ad, registers them as click targets and leaves each one
 * disabled. onVariantA then enables the title, media, sponsored label and icon, and onVariantB
 * does the same by calling onVariantA after its own super call. release destroys the two media
 * views and nulls the fields, so a second call skips the destroys.
 */
package app.ads.nativeview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fast.vpn.vpnapp.NativeAdAssetIds;

import ads.view.AdViewBase;

import java.util.ArrayList;
import java.util.List;

public class NativeAdSmallView extends AdViewBase<NativeAd> {

    public TextView sponsoredText;
    public MediaView mediaView;
    public MediaView iconView;
    public TextView titleText;

    public NativeAdSmallView(Context context, int viewId, NativeAd nativeAd, int counter) {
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
        removeAllViews();
    }

    @Override
    public void bindAd(View adAnchor, NativeAd nativeAd) {
        titleText = findViewById(NativeAdAssetIds.title);
        titleText.setText(nativeAd.getAdvertiserName());
        titleText.setEnabled(false);
        LinearLayout adOptionsContainer = findViewById(NativeAdAssetIds.adOptions);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, null);
        // Clearing before adding keeps exactly one options view in the slot even if bindAd runs
        // again on the same layout.
        adOptionsContainer.removeAllViews();
        adOptionsContainer.addView(adOptionsView, 0);
        adOptionsContainer.setEnabled(false);
        mediaView = findViewById(NativeAdAssetIds.media);
        mediaView.setEnabled(false);
        iconView = findViewById(NativeAdAssetIds.icon);
        iconView.setEnabled(false);
        sponsoredText = findViewById(NativeAdAssetIds.sponsored);
        sponsoredText.setText(nativeAd.getSponsoredTranslation());
        sponsoredText.setEnabled(false);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleText);
        clickableViews.add(adOptionsContainer);
        clickableViews.add(mediaView);
        clickableViews.add(iconView);
        clickableViews.add(sponsoredText);
        // adAnchor is the registered root, iconView and mediaView fill the ad's icon and media
        // slots, and the five listed views become click targets.
        nativeAd.registerViewForInteraction(adAnchor, iconView, mediaView, clickableViews);
    }

    @Override
    public void onVariantB() {
        super.onVariantB();
        onVariantA();
    }

    @Override
    public void onVariantA() {
        super.onVariantA();
        // The fields enabled here are set only in bindAd, so calling this before bindAd throws
        // NullPointerException; the ad-options container is a local in bindAd and stays disabled.
        titleText.setEnabled(true);
        mediaView.setEnabled(true);
        sponsoredText.setEnabled(true);
        iconView.setEnabled(true);
    }

}
