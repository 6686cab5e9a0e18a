/*
 * Reads remote config values as strings, with a long-parsing variant.
 */
package app.remoteconfig;

import com.umeng.cconfig.UMRemoteConfig;

public class RemoteConfigs {
    public static String getString(String key) {
        return UMRemoteConfig.getInstance().getConfigValue(key);
    }

    public static long getLong(String key, long defValue) {
        String value = UMRemoteConfig.getInstance().getConfigValue(key);
        try {
            // A null or non-numeric value such as "abc" makes parseLong throw, so defValue is
            // returned.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
