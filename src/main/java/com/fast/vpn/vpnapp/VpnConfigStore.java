/*
 * Reads and writes VPN settings in the PrefsHelper file under PrefKeys names. Lists are stored as
 * fastjson strings and parsed back on read, and every write uses commit. PrefsHelper.init must
 * have run first.
 */
package com.fast.vpn.vpnapp;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * VPN配置存储工具类
 * 封装所有VPN相关配置的读写操作，底层基于PrefsHelper持久化存储
 */
public class VpnConfigStore {

    /**
     * 设置智能PAC开关
     */
    public static void setSmartPacEnabled(boolean enabled) {
        PrefsHelper.putBooleanCommit(PrefKeys.smartPacKey, enabled);
    }

    /**
     * 判断代理模式是否为0
     */
    public static boolean isSmartMode() {
        // Because 0 is also the default, this returns true when no mode has been stored yet.
        return PrefsHelper.getInt(PrefKeys.proxyModeKey, 0) == 0;
    }

    /**
     * 保存VPN列表
     */
    public static void setVpnList(List<String> vpnList) {
        PrefsHelper.putStringCommit(PrefKeys.vpnListKey, JSON.toJSONString(vpnList));
    }

    /**
     * 设置代理模式
     *
     * @param mode 代理模式
     */
    public static void setProxyMode(int mode) {
        PrefsHelper.putIntCommit(PrefKeys.proxyModeKey, mode);
    }

    /**
     * 设置代理IP、直连IP和阻止IP列表
     */
    public static void setIpLists(List<String> proxyIp, List<String> directIp, List<String> blockIp) {
        // Each list is written with its own commit, so each takes a separate blocking write.
        PrefsHelper.putStringCommit(PrefKeys.proxyIpKey, JSON.toJSONString(proxyIp));
        PrefsHelper.putStringCommit(PrefKeys.directIpKey, JSON.toJSONString(directIp));
        PrefsHelper.putStringCommit(PrefKeys.blockIpKey, JSON.toJSONString(blockIp));
    }

    /**
     * 判断智能PAC是否已开启
     */
    public static boolean isSmartPacEnabled() {
        // Defaults to false when nothing has been stored.
        return PrefsHelper.getBoolean(PrefKeys.smartPacKey, false);
    }

    /**
     * 获取保存的VPN列表
     *
     * @return VPN列表，无数据时为空列表
     */
    public static List<String> getVpnList() {
        String json = PrefsHelper.getString(PrefKeys.vpnListKey, "");
        List<String> result = new ArrayList<>();
        // A null parse result leaves the list empty, and parsed entries are copied into a fresh
        // ArrayList, so the caller always gets a non-null list.
        List<String> parsed = JSON.parseArray(json, String.class);
        if (parsed != null) {
            result.addAll(parsed);
        }
        return result;
    }

    /**
     * 获取远程DNS地址
     */
    public static String getRemoteDns() {
        // Falls back to NetworkConstants.cloudflareDns when no remote DNS has been stored.
        return PrefsHelper.getString(PrefKeys.remoteDnsKey, NetworkConstants.cloudflareDns);
    }
}
