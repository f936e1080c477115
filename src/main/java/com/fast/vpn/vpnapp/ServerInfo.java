/*
 * Mutable record of one server: host, remark and enabled flag, reachable as public fields or plain
 * accessors, with no validation.
 */
package com.fast.vpn.vpnapp;

public class ServerInfo {
    public String host;

    public String remark;

    public boolean enabled;

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getHost() {
        return host;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
