/*
 * Answers ad placement queries from a static map of placement states held in memory. The state
 * lookup, the readiness check and the current-placement getter all read this shared static state,
 * which the class itself only reads.
 */
package com.fast.vpn.vpnapp;

import com.unity3d.ads.UnityAds;

import java.util.HashMap;

public class AdPlacementManager {

    public static String currentPlacement = null;
    public static HashMap<String, UnityAds.PlacementState> placementStates = null;

    public static UnityAds.PlacementState getPlacementState(String placement) {

        return lookupPlacementState(placement);
    }

    public static String getCurrentPlacement() {
        return currentPlacement;
    }

    public static boolean isPlacementReady(String placement) {

        return getPlacementState(placement) == UnityAds.PlacementState.READY;
    }

    public static UnityAds.PlacementState lookupPlacementState(String placement) {

        // A null map and an absent key both fall back to NOT_AVAILABLE, so isPlacementReady stays
        // false until a READY state is stored for that placement.
        if (placementStates != null && placementStates.containsKey(placement)) {
            return placementStates.get(placement);
        }

        return UnityAds.PlacementState.NOT_AVAILABLE;
    }
}
