/*
 * Static reads of the boost notice settings: the on/off switch, the chosen memory threshold and a
 * recent-boost check.
 */
package app.boost.ui;

import app.lifecycle.PrefsStore;
import app.remoteconfig.RemoteConfigs;
import app.settings.AppSettings;

import java.util.concurrent.TimeUnit;

public class BoostNoticeConfig {
    // Messaging apps that are never put into the running-app map
    public static final String[] chatPackages={
            "com.twitter.android",
            "com.whatsapp",
            "com.beechat",
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "org.telegram.messenger"
    };

    public static boolean isNoticeEnabled() {
        return PrefsStore.getBooleanPref("boost_notice_enabled",true);
    }

    public static int getPercent() {
        // 0 is the default and means no fixed threshold; BoostNoticeHelper then uses a remote
        // value.
        return PrefsStore.getIntPref("boost_notice_percent",0);
    }

    public static boolean wasRecentlyBoosted() {
        final long lastTime = AppSettings.getLongSetting("boost_last_time", 0L);
        final long minInterval = RemoteConfigs.getLong("boost_min_interval", 5L);
        // With the default of 5 minutes, a boost 3 minutes ago gives 180000 < 300000, which is
        // true. With no stored time the result is false.
        return System.currentTimeMillis() - lastTime < TimeUnit.MINUTES.toMillis((int) minInterval);
    }


}
