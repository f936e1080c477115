/*
 * Keeps the SDK's app key, channel, secret and user id in static fields. Each field is an empty
 * string until setConfig runs from SdkEntry.init.
 */
package hope.sdk.state;

public class SdkConfig {

    public static String userId = "";
    public static String channel = "";
    public static String shoe = "";
    public static String appKey = "";


    public static String getAppKey() {
        return appKey;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * Returns the value stored in the shoe field.
     */
    public static String getSecret() {
        return shoe;
    }

    /**
     * The parameter order differs from the field order: uid comes last but is stored in userId.
     */
    public static void setConfig(String appKey, String channel, String shoe,String uid) {
        SdkConfig.userId = uid;
        SdkConfig.channel = channel;
        SdkConfig.appKey = appKey;
        SdkConfig.shoe = shoe;
    }
}
