/*
 * Saves the int at row which of DurationOptions.values under "video_record_counter" and shows it
 * in mRecordCounterView through formatDuration. The dialog rows must follow that array's order,
 * and the dialog closes afterwards.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.settings.AppSettings;
import com.briviren.torderia.ui.SrSettingsActivity;
import app.touch.modules.capture.settings.options.DurationOptions;

public class RecordCounterClickListener implements DialogInterface.OnClickListener {

    private final SrSettingsActivity activity;

    public RecordCounterClickListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int duration = DurationOptions.values[which];
        activity.mRecordCounterView.setText(DurationOptions.formatDuration(activity, duration));
        AppSettings.putIntSetting("video_record_counter", duration);
        dialog.dismiss();
    }
}
