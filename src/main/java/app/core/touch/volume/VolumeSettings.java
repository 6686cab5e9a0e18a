/*
 * Read-only accessors over PrefsStore. Each pairs one preference key with the default returned
 * when that key was never written.
 */
package app.core.touch.volume;

import android.media.AudioManager;

import app.lifecycle.PrefsStore;

/**
 * Volume control settings written by VolumeCtrlSettingsActivity and its dialogs.
 */
public class VolumeSettings {
    /**
     * One of VolumeTypeValues.TYPES; 2 (auto) by default.
     */
    public static int getVolumeType() {
        return PrefsStore.getIntPref("volume_type", 2);
    }

    /**
     * One of VolumeDlgValues.TYPES; 1 (the app's own volume bar) by default.
     */
    public static int getDlgType() {
        return PrefsStore.getIntPref("volume_dlg", 1);
    }

    /**
     * A ringer mode listed in MuteTypeValues; vibrate by default.
     */
    public static int getMuteType() {
        return PrefsStore.getIntPref("volume_mute_type", AudioManager.RINGER_MODE_VIBRATE);
    }

    /**
     * True when "volume_sound" was never saved.
     */
    public static boolean isSoundEnabled() {
        return PrefsStore.getBooleanPref("volume_sound", true);
    }

    /**
     * False when "volume_newstyle" was never saved, so the new style is off until the user turns
     * it on.
     */
    public static boolean isNewStyleEnabled() {
        return PrefsStore.getBooleanPref("volume_newstyle", false);
    }
}
