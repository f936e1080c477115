/* Stand-in for the Unity Ads SDK (not served here): only what the app calls, under the names it calls. */
package com.unity3d.services.core.webview.bridge;

public enum CallbackStatus {
    OK, ERROR
}
