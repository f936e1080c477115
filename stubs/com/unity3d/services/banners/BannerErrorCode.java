/* Stand-in for the Unity Ads SDK (not served here): only what the app calls, under the names it calls. */
package com.unity3d.services.banners;

public enum BannerErrorCode {
    UNKNOWN, NATIVE_ERROR, WEBVIEW_ERROR, NO_FILL
}
