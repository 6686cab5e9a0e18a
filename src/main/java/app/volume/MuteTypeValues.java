/*
 * Pairs the ringer modes that the mute toggle may use with their label strings, by index, and
 * looks up a mode's index.
 */
package app.volume;

import android.media.AudioManager;

import com.briviren.torderia.cn.R;

/**
 * Ringer modes the mute toggle switches to; LABELS[i] names VALUES[i].
 */
public class MuteTypeValues {
    public static final int[] VALUES = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
    public static final int[] LABELS = {R.string.mute_type_vibrate, R.string.mute_type_silent};

    /**
     * -1 when the mute type is not listed.
     */
    public static int indexOf(int muteType) {
        // Example: RINGER_MODE_SILENT gives 1, while a mode not in VALUES, such as
        // RINGER_MODE_NORMAL, gives -1.
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i] == muteType) {
                return i;
            }
        }
        return -1;
    }
}
