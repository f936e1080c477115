/*
 * Carries a banner error message; the error code passed to the constructor is not stored.
 */
package com.fast.vpn.vpnapp;

import com.unity3d.services.banners.BannerErrorCode;

public class BannerFailure {
    public String errorMessage;

    public BannerFailure(String message, BannerErrorCode errorCode) {
        this.errorMessage = message;
    }
}
