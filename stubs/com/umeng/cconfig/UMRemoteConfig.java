// Stand-in for Umeng remote config (com.umeng.cconfig.UMRemoteConfig), which is not on Maven
// Central. There is no config server behind it: every key is unknown and reads as null, so the
// callers use their defaults.
package com.umeng.cconfig;

public class UMRemoteConfig {

    public static final UMRemoteConfig instance = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    public String getConfigValue(String key) {
        return null;
    }
}
