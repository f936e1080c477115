/*
 * Wraps a static method as a one-shot callback for the Unity Ads web view bridge. invokeCallback
 * parses a status name, calls the method with that status placed before the given parameters, and
 * then removes the callback from the current WebViewApp.
 */
package com.fast.vpn.vpnapp;

import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.webview.WebViewApp;
import com.unity3d.services.core.webview.bridge.CallbackStatus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class WebViewCallback {

    public String callbackId;
    public Method method;
    public static AtomicInteger idCounter = new AtomicInteger(0);

    public WebViewCallback(Method method) {
        this.method = method;
        // Ids join the upper-cased method name and a process-wide counter, e.g. method onResult
        // with counter 3 gives ONRESULT_3.
        this.callbackId = this.method.getName().toUpperCase(Locale.US) + "_" + idCounter.getAndIncrement();
    }

    public void invokeCallback(String callbackState, Object... parameters) throws IllegalAccessException, InvocationTargetException {
        CallbackStatus status = null;

        try {
            // An unknown or null status name makes valueOf throw, and the callback is removed
            // before the exception is rethrown.
            status = CallbackStatus.valueOf(callbackState);
        } catch (Exception e) {
            DeviceLog.error("Illegal status");
            WebViewApp.getCurrentApp().removeCallback(this);
            throw e;
        }

        Object[] parameterList;

        if (parameters == null) {
            parameterList = new Object[] { status };
        } else {
            // The callback status is always passed as the first argument
            ArrayList<Object> list = new ArrayList<>(Arrays.asList(parameters));
            list.add(0, status);
            parameterList = list.toArray();
        }
        this.method.invoke(null, parameterList);
        // Removal happens only after a normal return; if the method throws, the exception
        // propagates and the callback stays registered.
        WebViewApp.getCurrentApp().removeCallback(this);
    }

    public String getCallbackId() {
        return callbackId;
    }
}
