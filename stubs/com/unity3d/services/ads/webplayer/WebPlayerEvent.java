/* Stand-in for the Unity Ads SDK (not served here): only what the app calls, under the names it calls. */
package com.unity3d.services.ads.webplayer;

public enum WebPlayerEvent {
    PAGE_STARTED, PAGE_FINISHED, ERROR, FRAME_UPDATE
}
