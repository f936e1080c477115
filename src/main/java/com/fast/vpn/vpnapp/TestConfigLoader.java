/*
 * Loads a test configuration from test_vpn.json at the root of external storage and parses it into
 * a ConfigBean through JsonUtils.
 */
package com.fast.vpn.vpnapp;

import android.os.Environment;

import com.valtavo.sdk.bean.ConfigBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class TestConfigLoader {

    public static String readTestConfig() {
        StringBuilder entireContent = new StringBuilder();
        try {
            File file = new File(Environment.getExternalStorageDirectory() , "test_vpn.json");
            // When the file is absent, a message naming its absolute path is returned instead of
            // file content. Both results are plain strings, so callers cannot tell them apart by
            // type.
            if (!file.exists()){
                return "文件" + file.getAbsolutePath() +"不存在，请先使用adb push上传到手机根目录！";
            }
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                String line;

                // Lines are joined without separators, and on any read error the text gathered so
                // far is returned.
                while ((line = bufferedReader.readLine()) != null) {
                    entireContent.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entireContent.toString();
    }

    public static ConfigBean parseConfig(String content){
        return JsonUtils.parseObjectAs(
                content,
                ConfigBean.class
        );
    }
}
