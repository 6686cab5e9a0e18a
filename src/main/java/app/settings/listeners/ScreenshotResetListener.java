/*
 * Dialog handler that restores screenshot defaults. It removes the nine cap_* and capture_sound
 * settings, then refreshes the activity.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import com.briviren.torderia.ui.ScreenshotSettingsActivity;

import app.settings.AppSettings;

public class ScreenshotResetListener implements DialogInterface.OnClickListener {
    public final ScreenshotSettingsActivity activity;

    public ScreenshotResetListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.removeSetting("cap_save_dir");
        AppSettings.removeSetting("cap_file_prefix");
        AppSettings.removeSetting("cap_auto_crop");
        AppSettings.removeSetting("cap_action");
        AppSettings.removeSetting("cap_save_format");
        AppSettings.removeSetting("cap_save_quality");
        AppSettings.removeSetting("capture_sound");
        AppSettings.removeSetting("cap_nc");
        AppSettings.removeSetting("cap_show_thumb");
        // Runs after all removals, so the views show defaults instead of the old values.
        ScreenshotSettingsActivity.refreshViews(activity);
    }
}
