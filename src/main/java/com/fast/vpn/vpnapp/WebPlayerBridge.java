/*
 * Sends a web player view's frame rectangle and alpha as a FRAME_UPDATE event through the current
 * WebViewApp, and does nothing when there is no current app.
 */
package com.fast.vpn.vpnapp;

import com.unity3d.services.ads.webplayer.WebPlayerEvent;
import com.unity3d.services.core.webview.WebViewApp;
import com.unity3d.services.core.webview.WebViewEventCategory;

public class WebPlayerBridge {
    public static void sendFrameUpdate(String viewId, int left, int top, int right, int bottom, float alpha) {
        WebViewApp app = WebViewApp.getCurrentApp();
        if (app != null) {
            app.sendEvent(WebViewEventCategory.WEBPLAYER, WebPlayerEvent.FRAME_UPDATE, viewId, left, top, right, bottom, alpha);
        }
    }
}
