/*
 * Carries a snapshot of a VPN connection: its state, an error message, the elapsed time, and
 * upload and download traffic, each split into a display value and a unit string. Only the state
 * is fixed at construction; the other fields are filled through their setters, and all fields are
 * public, so they can also be written directly. Traffic figures are stored as strings, so any
 * number formatting happens before they reach this object.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.data.VpnState;

/**
 * VPN连接信息持有类
 */
public class ConnectionInfo {

    /** VPN当前状态 */
    public VpnState state;

    /** 下载数值 */
    public String downloadValue;

    /** 失败信息 */
    public String errorMessage;

    /** 已连接时长 */
    public long elapsedMillis;

    /** 上传单位 */
    public String uploadUnit;

    /** 上传数值 */
    public String uploadValue;

    /** 下载单位 */
    public String downloadUnit;

    /**
     * Only the state is set at construction. Other fields stay null, or 0 for elapsedMillis, until
     * their setters run.
     */
    public ConnectionInfo(VpnState state) {
        this.state = state;
    }

    public String getUploadValue() {
        return this.uploadValue;
    }

    public VpnState getState() {
        return this.state;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getDownloadUnit() {
        return this.downloadUnit;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public long getElapsedMillis() {
        return this.elapsedMillis;
    }

    /**
     * Stored as given, with no check against the state or the sign of the value.
     */
    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public void setDownloadValue(String downloadValue) {
        this.downloadValue = downloadValue;
    }

    public String getDownloadValue() {
        return this.downloadValue;
    }

    public String getUploadUnit() {
        return this.uploadUnit;
    }

    public void setUploadValue(String uploadValue) {
        this.uploadValue = uploadValue;
    }

    public void setUploadUnit(String uploadUnit) {
        this.uploadUnit = uploadUnit;
    }

    public void setDownloadUnit(String downloadUnit) {
        this.downloadUnit = downloadUnit;
    }
}
