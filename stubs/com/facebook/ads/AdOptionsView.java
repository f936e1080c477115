/* Stand-in for the Facebook Audience Network SDK (not served here): only what the app calls. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase ad, View nativeAdLayout) {
        super(context);
    }
}
