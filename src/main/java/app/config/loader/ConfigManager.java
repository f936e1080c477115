/*
 * Loads the placement config list from local storage, a bundled asset or the server, and stores it
 * in ConfigHolder. requestConfig first applies the saved or bundled copy so that configs are
 * available at once, then sends a request. A usable server response is parsed, stored in
 * ConfigHolder, saved under LOCAL_CONFIG and reported to the optional listener.
 */
package app.config.loader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fast.vpn.vpnapp.HttpClientHelper;
import com.fast.vpn.vpnapp.ResultCallback;
import com.fast.vpn.vpnapp.ConfigRequestListener;

import app.config.holder.ConfigHolder;
import app.config.model.ConfigEntry;
import hope.sdk.state.SdkConfig;
import hope.sdk.util.PrefsStore;

import java.util.HashMap;
import java.util.List;

/**
 * 配置相关
 */
public class ConfigManager {

    public static void applyConfig(String string) {
        parseAndStore(string);
    }


    public static void parseAndStore(String configString) {
        try {
            // If parsing throws, the error is printed, and neither ConfigHolder nor the saved
            // string changes, because storing only happens after a successful parse.
            List<ConfigEntry> cas = JSON.parseArray(configString, ConfigEntry.class);
            ConfigHolder.setConfigs(cas);
            PrefsStore.putStringSync("LOCAL_CONFIG", configString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestConfig(ConfigRequestListener configCallback) {
        loadLocalConfig();

        HashMap<String, String> params = new HashMap<>();
        // appID
        params.put("a_id", SdkConfig.getAppKey());
        // The current time in milliseconds, sent as a string.
        params.put("t_stamp", String.valueOf(System.currentTimeMillis()));

        HttpClientHelper.getInstance().getRequest(SdkConfig.getSecret(), params, new ResultCallback() {
            @Override
            public void onFailed() {
                if (configCallback != null) {
                    configCallback.onRequestFailed();
                }
            }

            @Override
            public void onSucceed(String result) {
                // A literal "success" or an empty body is ignored: nothing is applied and the
                // listener is not called.
                if ("success".equals(result) || TextUtils.isEmpty(result)) {
                    return;
                }
                applyConfig(result);

                if (configCallback != null) {
                    configCallback.onConfigApplied();
                }
            }
        });
    }

    public static void loadLocalConfig() {
        String configString = PrefsStore.getString("LOCAL_CONFIG", "");
        // The bundled asset is named after the app key and is read only when no config string was
        // saved before.
        if (TextUtils.isEmpty(configString)) {
            // 从asset中读取配置文件
            configString = AssetReader.readAsset(SdkConfig.getAppKey());
        }
        parseAndStore(configString);
    }


    public static void fetchConfig() {
        // Sends the same request with no listener to notify.
        requestConfig(null);
    }


}
