/*
 * Saves the resolution at row which of ResolutionOptions.resolutions under
 * "screen_record_resolution" and shows its formatted text in mResolutionView.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.settings.AppSettings;
import com.briviren.torderia.ui.SrSettingsActivity;
import app.touch.modules.capture.settings.options.ResolutionOptions;

public class ResolutionClickListener implements DialogInterface.OnClickListener {

    private final SrSettingsActivity activity;

    public ResolutionClickListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If resolutions is still null, buildLabels is first called with the activity, so the
        // index lookup below has an array to read.
        if (ResolutionOptions.resolutions == null) {
            ResolutionOptions.buildLabels(activity);
        }
        int resolution = ResolutionOptions.resolutions[which];
        activity.mResolutionView.setText(ResolutionOptions.formatResolution(resolution));
        AppSettings.putIntSetting("screen_record_resolution", resolution);
        dialog.dismiss();
    }
}
