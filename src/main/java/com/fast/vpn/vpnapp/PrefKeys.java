package com.fast.vpn.vpnapp;

/**
 * Preferences键值常量类
 */
public class PrefKeys {
    /** VPN列表键值 */
    public static String vpnListKey = "VPN_LIST";

    /** 代理IP地址键值 */
    public static String proxyIpKey = "PROXY_IP";

    /** 远程DNS键值 */
    public static String remoteDnsKey = "REMOTE_DNS";

    /** 本地DNS开启键值 */
    public static String localDnsEnabledKey = "LOCAL_DNS_ENABLED";

    /** 代理模式键值 */
    public static String proxyModeKey = "PROXY_MODE";

    /** VPN会话信息键值 */
    public static String vpnSessionKey = "VPN_SESSION";

    /** 直连IP地址键值 */
    public static String directIpKey = "DIRECT_IP";

    /** VPN路由模式键值 */
    public static String vpnRouteModeKey = "VPN_ROUTE_MODE";

    /** 智能PAC开关键值 */
    public static String smartPacKey = "SMART_PAC";

    /** 阻止IP地址键值 */
    public static String blockIpKey = "BLOCK_IP";
}
