/*
 * Holds one CloseMethod given at construction; the public field can also be read or reassigned
 * directly.
 */
package com.fast.vpn.vpnapp;

import com.fast.vpn.vpnapp.data.CloseMethod;

/**
 * 关闭配置类
 * 封装关闭方式
 */
public class CloseConfig {

    /** 关闭方式 */
    public CloseMethod closeMethod;

    public CloseConfig(CloseMethod closeMethod) {
        this.closeMethod = closeMethod;
    }

    public CloseMethod getCloseMethod() {
        return this.closeMethod;
    }
}
