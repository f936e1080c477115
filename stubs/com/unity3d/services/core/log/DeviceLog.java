/* Stand-in for the Unity Ads SDK (not served here): only what the app calls, under the names it calls. */
package com.unity3d.services.core.log;

import android.util.Log;

public class DeviceLog {
    /** Logs an error. */
    public static void error(String message) {
        Log.e("UnityAds", message);
    }
}
