/*
 * Returns the absolute path of the app's private files directory for the given Context.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;

/**
 * App文件系统工具类
 * 用于获取应用私有目录路径
 */
public class AppFiles {

    /**
     * 获取应用私有文件目录的绝对路径
     */
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
