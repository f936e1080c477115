/* Stand-in for the Unity Ads SDK (not served here): only what the app calls, under the names it calls. */
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError {
        INVALID_ARGUMENT, INIT_SANITY_CHECK_FAIL
    }
}
