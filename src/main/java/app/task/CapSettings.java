/*
 * Reads the sound-mode settings the shortcut actions need: whether volume sound is on, which flags
 * the mute action applies, and whether the app may change the ringer mode. The first two come from
 * VolumeSettings; the last asks NotificationManager.
 */
package app.task;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.core.touch.volume.VolumeSettings;

/**
 * Sound-mode settings read by ActionHelper: the volume-sound switch, the mute-type flags and the
 * do-not-disturb access that changing the ringer mode needs.
 */
public class CapSettings {

    public static boolean isMusicAware() {
        return VolumeSettings.isSoundEnabled();
    }

    /**
     * Bit 2 toggles the ringer, bit 4 mutes media (see ActionHelper.adjustSoundMode). The stored
     * mute type is a ringer mode, not flags: the ringer always toggles, and "silent" also mutes media.
     */
    public static int getSoundFlags() {
        // Silent gives 6, which is 2|4 (ringer and media); any other stored mode gives 2.
        return VolumeSettings.getMuteType() == android.media.AudioManager.RINGER_MODE_SILENT ? 6 : 2;
    }

    /**
     * Below API 23 there is no do-not-disturb access to ask for, so this is always true there.
     */
    public static boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as not granted.
        return nm != null && nm.isNotificationPolicyAccessGranted();
    }
}
