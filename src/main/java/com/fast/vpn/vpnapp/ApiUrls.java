/*
 * Builds the server-list and white-IP request URLs, each stamped with the current millisecond time
 * and a check value that CryptoHelper derives from it.
 */
package com.fast.vpn.vpnapp;

/**
 * 服务器URL构建工具
 */
public class ApiUrls {

    public static String buildServerListUrl() {
        // One timestamp feeds both ts and the c value, so the two always match.
        long timestamp = System.currentTimeMillis();
        return "https://api.service.example/v1/list?ts="
                + timestamp
                + "&c="
                + CryptoHelper.getInstance().md5Time(timestamp);
    }

    public static String buildWhiteIpUrl() {
        long timestamp = System.currentTimeMillis();
        return "https://api.service.example/v1/white_ip_add?ts="
                + timestamp
                + "&c="
                + CryptoHelper.getInstance().md5Time(timestamp);
    }
}
