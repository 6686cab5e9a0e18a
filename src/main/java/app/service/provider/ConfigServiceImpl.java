/*
 * Reads ints through PrefsStore and writes them through AppSettings.putIntSetting, so each write
 * also fires both change notifications.
 */
package app.service.provider;

import app.lifecycle.PrefsStore;
import app.service.store.IntStore;
import app.settings.AppSettings;

public class ConfigServiceImpl implements IntStore {


    @Override
    public int getInt(String key, int defValue) {
        return PrefsStore.getIntPref(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        AppSettings.putIntSetting(key, value);
    }
}
