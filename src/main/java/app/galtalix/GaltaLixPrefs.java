/*
 * getMode defaults to 1, so with nothing stored the mode is most used apps. Both writes go through
 * AppSettings, while the read goes through PrefsStore. DEFAULT_PACKAGES comes from
 * Collections.nCopies, so it cannot be changed; copy it before editing a slot.
 */
package app.galtalix;

import android.text.TextUtils;

import app.lifecycle.PrefsStore;
import app.settings.AppSettings;

import java.util.Collections;
import java.util.List;

/**
 * Smart launch settings: the mode ("smart_launch_mode": 1 most used apps, 2 manual list) and the
 * manual package slots ("smart_manual_pkgs", comma-separated). GaltaLixPage listens for both keys.
 */
public class GaltaLixPrefs {
    /**
     * Nine empty slots, the size GaltaLixPage pads a saved list to.
     */
    public static final List<String> DEFAULT_PACKAGES = Collections.nCopies(9, "");

    public static int getMode() {
        return PrefsStore.getIntPref("smart_launch_mode", 1);
    }

    public static void setMode(int mode) {
        AppSettings.putIntSetting("smart_launch_mode", mode);
    }

    /**
     * Empty strings keep their slot, so "a,,b" restores a, an empty slot, then b.
     */
    public static void savePackages(List<String> packages) {
        // Slots are joined in order, so nine slots give eight commas: a, an empty slot, b and six
        // more empty slots give "a,,b,,,,,,".
        AppSettings.putStringSetting("smart_manual_pkgs", TextUtils.join(",", packages));
    }
}
