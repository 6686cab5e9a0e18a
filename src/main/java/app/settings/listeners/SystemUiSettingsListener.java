/*
 * On click, opens the system settings page for the com.android.systemui package through
 * WindowTypes.openPackageSettings, with the activity as context.
 */
package app.settings.listeners;

import android.view.View;

import com.briviren.torderia.ui.ScreenshotSettingsActivity;

import app.popup.WindowTypes;

public class SystemUiSettingsListener implements View.OnClickListener {

    public final ScreenshotSettingsActivity activity;

    public SystemUiSettingsListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WindowTypes.openPackageSettings(activity, "com.android.systemui");
    }
}
