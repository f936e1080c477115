/*
 * Shared host and address strings held in non-final static fields, so any code can reassign them.
 */
package com.fast.vpn.vpnapp;

/**
 * 域名/ip
 *
 */
public class NetworkConstants {
    // 谷歌域名
    public static String googleDomain = "googleapis.com";
    // 本地ip
    public static String localhostIp = "127.0.0.1";
    public static String noMatchIp = "IPIfNonMatch";
    public static String cloudflareDns = "1.1.1.1";
}
