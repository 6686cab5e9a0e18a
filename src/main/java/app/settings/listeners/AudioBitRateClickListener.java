/*
 * Handles a choice in the audio bitrate dialog. The index picks a value from
 * AudioBitrates.BITRATES. The view shows the formatted label, while the stored setting keeps the
 * raw integer.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.screenrecord.recorder.AudioBitrates;
import app.settings.AppSettings;

import com.briviren.torderia.ui.SrSettingsActivity;

public class AudioBitRateClickListener implements DialogInterface.OnClickListener {

    public final SrSettingsActivity activity;

    public AudioBitRateClickListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's entries must be listed in the same order as AudioBitrates.BITRATES, because
        // the index is used directly and an index past the array's end would throw.
        int bitrate = AudioBitrates.BITRATES[which];
        AudioBitrates.isHighBitrate(bitrate);
        String bitrateLabel = AudioBitrates.formatBitrate(bitrate);
        activity.mAudioBitRateView.setText(bitrateLabel);
        AppSettings.putIntSetting("sr_audio_bitrate", bitrate);
        dialog.dismiss();
    }
}
