/*
 * Handles a pick in the audio source dialog. It maps the chosen row to a source value, shows that
 * source's name, saves the value under "sr_audio_source" and closes the dialog.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.briviren.torderia.ui.SrSettingsActivity;

import java.util.Arrays;

import app.screenrecord.recorder.AudioSources;
import app.settings.AppSettings;

public class AudioSourceDialogListener implements DialogInterface.OnClickListener {
    public final SrSettingsActivity activity;

    public AudioSourceDialogListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int source = AudioSources.audioSources[which];
        // The name index comes from binary-searching the value back in AudioSources.audioSources,
        // which is defined only when that array is sorted ascending. For a sorted array of
        // distinct values, the index equals which.
        activity.mAudioSourceView.setText(AudioSources.audioSourceNames[Arrays.binarySearch(AudioSources.audioSources, source)]);
        AppSettings.putIntSetting("sr_audio_source", source);
        dialog.dismiss();
    }
}
