/*
 * Groups two banner ads as a pair. Both fields are public, so the getters may return values
 * changed after construction.
 */
package com.fast.vpn.vpnapp;

public class StatePair {
    public BaseBannerAd first;
    public BaseBannerAd second;

    public StatePair(BaseBannerAd first, BaseBannerAd second) {
        this.first = first;
        this.second = second;
    }

    public BaseBannerAd getFirst() {
        return first;
    }

    public BaseBannerAd getSecond() {
        return second;
    }
}
