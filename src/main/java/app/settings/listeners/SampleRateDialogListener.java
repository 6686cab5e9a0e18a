/*
 * Handles a pick in the sample-rate dialog. It shows the formatted rate, saves it as a float under
 * "sr_audio_samplerate" and closes the dialog.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import com.briviren.torderia.ui.SrSettingsActivity;

import app.screenrecord.recorder.SampleRates;
import app.settings.AppSettings;

public class SampleRateDialogListener implements DialogInterface.OnClickListener {
    public final SrSettingsActivity activity;

    public SampleRateDialogListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the supported-rates array directly, so it must lie within that array's
        // bounds.
        float rate = SampleRates.getSupportedRates()[which];
        SampleRates.isHighRate(rate);
        activity.mAudioSampleRateView.setText(SampleRates.formatRate(rate));
        AppSettings.putFloatSetting("sr_audio_samplerate", rate);
        dialog.dismiss();
    }
}
