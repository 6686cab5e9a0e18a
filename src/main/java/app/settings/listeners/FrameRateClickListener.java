/*
 * Saves the int frames-per-second value at row which of FrameRateOptions.fpsValues under
 * "video_frame_rate" and shows it in mFrameRateView through formatFps. The dialog rows must line
 * up with fpsValues, and the dialog closes afterwards.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.settings.AppSettings;
import com.briviren.torderia.ui.SrSettingsActivity;
import app.touch.modules.capture.settings.options.FrameRateOptions;

public class FrameRateClickListener implements DialogInterface.OnClickListener {

    private final SrSettingsActivity activity;

    public FrameRateClickListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int fps = FrameRateOptions.fpsValues[which];
        activity.mFrameRateView.setText(FrameRateOptions.formatFps(activity, fps));
        AppSettings.putIntSetting("video_frame_rate", fps);
        dialog.dismiss();
    }
}
