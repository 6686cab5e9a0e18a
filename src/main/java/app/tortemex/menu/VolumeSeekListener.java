/*
 * Seek-bar listener that applies user drags to the owning VolumeWindow's stream volume; touch
 * start and stop do nothing.
 */
package app.tortemex.menu;

import android.media.AudioManager;
import android.widget.SeekBar;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VolumeWindow owner;

    public VolumeSeekListener(VolumeWindow volumeWindow) {
        this.owner = volumeWindow;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user-made changes are applied, so programmatic setProgress calls never write the
        // volume back.
        if (z) {
            VolumeWindow volumeWindow = this.owner;
            AudioManager audioManager = volumeWindow.audioManager;
            if (audioManager != null) {
                // The field is updated before the call, so it holds the new value even if both
                // attempts fail.
                volumeWindow.volume = i;
                int flags = VolumeWindow.computeFlags(audioManager, false);
                try {
                    this.owner.audioManager.setStreamVolume(this.owner.streamType, i, flags);
                } catch (Throwable unused) {
                    try {
                        // If the first call throws, it is retried once with bit 1 added to the
                        // flags; a second failure is swallowed.
                        this.owner.audioManager.setStreamVolume(this.owner.streamType, i, flags | 1);
                    } catch (Throwable unused2) {
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
