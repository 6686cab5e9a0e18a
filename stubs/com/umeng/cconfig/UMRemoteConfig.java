// Stand-in for Umeng remote config (com.umeng.cconfig.UMRemoteConfig), which is not on Maven
// Central. There is no config server behind it: the values are the ones whoever runs the program
// writes in remote_config.json, one JSON object of key -> value in the app's files folder (README).
// Nothing is built in: with no file, or a key not in it, a key reads as null and the callers use
// their defaults.
package com.umeng.cconfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.lifecycle.AppContextProvider;
import app.ui.display.CloseUtils;

public class UMRemoteConfig {

    public static final String FILE_NAME = "remote_config.json";

    public static final UMRemoteConfig instance = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Read from the file on each call, so a changed file counts at once. A value that is itself
     * JSON (object or array) comes back as its JSON text.
     */
    public String getConfigValue(String key) {
        File file = new File(AppContextProvider.appContext.getFilesDir(), FILE_NAME);
        try (InputStream in = new FileInputStream(file)) {
            return new JSONObject(CloseUtils.readString(in)).optString(key, null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
