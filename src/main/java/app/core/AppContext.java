package app.core;

import android.app.Application;

import com.fast.vpn.vpnapp.AppContextHolder;
import com.fast.vpn.vpnapp.ConfigRequestListener;

import app.config.holder.ConfigHolder;
import app.config.loader.ConfigManager;

/**
 * The SDK's view of the application and of the placement config from the config server.
 */
public class AppContext {

    public static void setApplication(Application application) {
        AppContextHolder.setApplication(application);
    }

    public static Application getApplication() {
        return AppContextHolder.getApplication();
    }

    public static String getConfigValue(String place) {
        return ConfigHolder.getConfigValue(place);
    }

    /**
     * Loads the saved or bundled placement config, then asks the config server for a newer one.
     */
    public static void requestConfig(ConfigRequestListener listener) {
        ConfigManager.requestConfig(listener);
    }

    public static void fetchConfig() {
        ConfigManager.fetchConfig();
    }
}
