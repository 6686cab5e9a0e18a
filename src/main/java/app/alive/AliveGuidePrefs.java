/*
 * Exposes the alive guide's flags: the "never" flag is read through PrefsStore, while the "later"
 * choice is written through AppSettings under its own key.
 */
package app.alive;

import app.lifecycle.PrefsStore;
import app.settings.AppSettings;

import java.util.concurrent.TimeUnit;

/**
 * Preferences of the alive guide
 */
public class AliveGuidePrefs {

    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    public static boolean isGuideNever() {
        return PrefsStore.getBooleanPref("alive_guide_never", false);
    }

    public static void setGuideLater(boolean later) {
        AppSettings.putBooleanSetting("alive_guide_later", later);
    }
}
