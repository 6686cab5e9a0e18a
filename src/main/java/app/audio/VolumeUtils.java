/*
 * Moves the volume one step up or down. With the system dialog chosen, it picks the stream itself
 * and lets the system draw its UI. Otherwise it reuses or creates the shared VolumePanel, changes
 * that panel's stream without any system UI, and then shows the panel. Errors from the audio
 * service become a false result instead of an exception.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;

import app.core.touch.volume.VolumeSettings;
import app.tortemex.menu.VolumePanel;

/**
 * Volume up and down actions: one step on the panel's stream, then the stand-alone volume bar is
 * shown (or kept up) with the new level; with the system dialog chosen ("volume_dlg" 0) the system
 * shows its own instead.
 */
public class VolumeUtils {

    public static boolean volumeUp(Context context, int source) {
        return adjustVolume(context, AudioManager.ADJUST_RAISE);
    }

    public static boolean volumeDown(Context context, int source) {
        return adjustVolume(context, AudioManager.ADJUST_LOWER);
    }

    /**
     * Returns false when there is no AudioManager or the system refuses the change.
     */
    public static boolean adjustVolume(Context context, int direction) {
        if (VolumeSettings.getDlgType() == 0) {
            // The system volume dialog: the panel's stream rule, with the system's own UI.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return false;
            }
            // Uses the media stream when the setting is 1 (media) or music is playing now;
            // otherwise the ringer stream. Example: type 2 (auto) with nothing playing gives
            // STREAM_RING.
            int stream = VolumeSettings.getVolumeType() == 1 || audioManager.isMusicActive()
                    ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_RING;
            try {
                audioManager.adjustStreamVolume(stream, direction, AudioManager.FLAG_SHOW_UI);
            } catch (Throwable e) {
                return false;
            }
            return true;
        }
        // The panel is created on the first press and stored in VolumePanel.instance, so later
        // presses reuse the same bar.
        VolumePanel panel = VolumePanel.instance;
        if (panel == null) {
            panel = new VolumePanel(context);
            VolumePanel.instance = panel;
        }
        if (panel.audioManager == null) {
            return false;
        }
        try {
            // Flag 0 keeps the system dialog hidden; the panel's own show() then displays the new
            // level.
            panel.audioManager.adjustStreamVolume(panel.streamType, direction, 0);
        } catch (Throwable e) {
            return false;
        }
        panel.show();
        return true;
    }
}
