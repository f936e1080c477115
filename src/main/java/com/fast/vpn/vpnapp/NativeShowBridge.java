package com.fast.vpn.vpnapp;

import android.os.ConditionVariable;

import com.unity3d.services.core.webview.WebViewApp;
import com.unity3d.services.core.webview.bridge.CallbackStatus;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * State is static and shared. showNative is synchronized, so only one show waits on showLock at a
 * time.
 */
public class NativeShowBridge {
    public static UnityConfig unityConfig;

    public static ConditionVariable showLock;

    // Looked up by name through reflection and passed as the show callback.
    public static void KeS(CallbackStatus callbackStatus) {
        // Must stay public, with this exact name and parameter, for getMethod. Only an OK status
        // opens the lock; any other status leaves the wait to time out. A callback with no pending
        // show is ignored.
        // Read once: showNative may clear the field on a timeout meanwhile.
        ConditionVariable lock = showLock;
        if (lock != null) {
            if (callbackStatus.equals(CallbackStatus.OK)) {
                lock.open();
            }
        }
    }

    // Blocks until the show callback opens the lock or the timeout runs out.
    public static synchronized boolean showNative(
            final String gameSessionId, final JSONObject options)
            throws NoSuchMethodException {
        Method method = NativeShowBridge.class.getMethod("KeS", CallbackStatus.class);
        // A fresh lock per call, so an earlier open does not carry over.
        showLock = new ConditionVariable();
        if (unityConfig == null) {
            unityConfig = new UnityConfig();
        }
        WebViewApp.getCurrentApp().invokeMethod(
                "webview",
                "show",
                method,
                gameSessionId,
                options);

        final boolean waitSuccess = showLock.block(unityConfig.getTimeout());

        // Cleared so a callback arriving after the timeout does nothing.
        showLock = null;

        if (!waitSuccess)
            EventLogger.getInstance().logEvent("native_show_callback_failed");

        return waitSuccess;
    }
}
