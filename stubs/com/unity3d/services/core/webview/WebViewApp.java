/* Stand-in for the Unity Ads SDK (not served here): only what the app calls, under the names it calls. */
package com.unity3d.services.core.webview;

import com.fast.vpn.vpnapp.WebViewCallback;
import com.unity3d.services.core.webview.bridge.CallbackStatus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** The SDK's bridge to its web view: there is no web view here, so calls answer at once. */
public class WebViewApp {
    private static final WebViewApp currentApp = new WebViewApp();
    private final Map<String, WebViewCallback> callbacks = new HashMap<>();

    public static WebViewApp getCurrentApp() {
        return currentApp;
    }

    /** Forgets a callback that has run. */
    public void removeCallback(WebViewCallback callback) {
        callbacks.remove(callback.getCallbackId());
    }

    public boolean sendEvent(Enum<?> category, Enum<?> event, Object... params) {
        return false;
    }

    public boolean invokeMethod(String className, String methodName, Method callback, Object... params) {
        try {
            WebViewCallback webViewCallback = new WebViewCallback(callback);
            callbacks.put(webViewCallback.getCallbackId(), webViewCallback);
            webViewCallback.invokeCallback(CallbackStatus.ERROR.name());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
