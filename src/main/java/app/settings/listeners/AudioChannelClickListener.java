/*
 * Handles a choice in the audio channel dialog. The index picks a count from
 * ChannelOptions.CHANNEL_COUNTS, which is shown as plain text, saved under "sr_audio_channel_cnt",
 * and then the dialog is dismissed.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.screenrecord.recorder.ChannelOptions;
import app.settings.AppSettings;

import com.briviren.torderia.ui.SrSettingsActivity;

public class AudioChannelClickListener implements DialogInterface.OnClickListener {

    public final SrSettingsActivity activity;

    public AudioChannelClickListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's entries must follow the array's order, since the index is used as given.
        int channel = ChannelOptions.CHANNEL_COUNTS[which];
        activity.mAudioChannelCntView.setText(String.valueOf(channel));
        AppSettings.putIntSetting("sr_audio_channel_cnt", channel);
        dialog.dismiss();
    }
}
