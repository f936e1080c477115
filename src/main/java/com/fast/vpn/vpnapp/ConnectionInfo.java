package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.data.VpnState;

/**
 * VPN连接信息持有类
 */
public class ConnectionInfo {

    /** VPN当前状态 */
    public VpnState state;

    /** 服务器ID */
    public String serverId;

    /** 流量 */
    public String traffic;

    /** 开始时间 */
    public long startTime;

    /** IP地址 */
    public String ipAddress;

    /** 延迟信息 */
    public String delay;

    /** 国家/地区 */
    public String country;

    /**
     * Only the state is set at construction. Other fields stay null, or 0 for startTime, until
     * their setters run.
     */
    public ConnectionInfo(VpnState state) {
        this.state = state;
    }

    public String getDelay() {
        return this.delay;
    }

    /**
     * No setter exists for state. It is assigned here only in the constructor, or directly through
     * the public field.
     */
    public VpnState getState() {
        return this.state;
    }

    public String getTraffic() {
        return this.traffic;
    }

    public String getCountry() {
        return this.country;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long val) {
        this.startTime = val;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setIpAddress(String ip) {
        this.ipAddress = ip;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
