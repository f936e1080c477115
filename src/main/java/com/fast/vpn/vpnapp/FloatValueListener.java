package com.fast.vpn.vpnapp;

public interface FloatValueListener {
    void onRatioLow(float low);
    void onRatioHigh(float high);
    void onRatioFull(float recall);
    void onRatioMid(float interval);
}
