/*
 * Maps the chosen row to an int from CaptureActionOptions.values, shows that action's label
 * resource in mCapActionView and saves the int under "cap_action". The rows must follow the order
 * of the values array, and the dialog is closed afterwards.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.settings.AppSettings;
import com.briviren.torderia.ui.ScreenshotSettingsActivity;
import app.touch.modules.capture.settings.options.CaptureActionOptions;

public class CaptureActionClickListener implements DialogInterface.OnClickListener {

    private final ScreenshotSettingsActivity activity;

    public CaptureActionClickListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int action = CaptureActionOptions.values[which];
        this.activity.mCapActionView.setText(CaptureActionOptions.getLabelRes(action));
        AppSettings.putIntSetting("cap_action", action);
        dialog.dismiss();
    }
}
