/*
 * Reads remote-config values by key, giving back the caller's default when a value can't be used.
 */
package app.service.provider;

import app.remoteconfig.RemoteConfigs;
import app.service.store.StringStore;

public class RemoteConfigServiceImpl implements StringStore {
    @Override
    public String getString(String key, String defValue) {
        String res = RemoteConfigs.getString(key);
        // A null or empty string falls back to defValue.
        return (res == null || res.isEmpty()) ? defValue : res;
    }

    @Override
    public int getInt(String key, int defValue) {
        String res = RemoteConfigs.getString(key);
        try {
            // A null, empty or non-numeric value such as "12a" throws NumberFormatException, so
            // defValue is returned.
            return Integer.parseInt(res);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
