/*
 * Dialog handler that resets the dot appearance by removing the five dot_* settings and then
 * refreshing the activity.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import com.briviren.torderia.ui.DotStyleSettingActivity;

import app.settings.AppSettings;

public class DotStyleResetListener implements DialogInterface.OnClickListener {
    public final DotStyleSettingActivity activity;

    public DotStyleResetListener(DotStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.removeSetting("dot_color");
        AppSettings.removeSetting("dot_alpha");
        AppSettings.removeSetting("dot_size");
        AppSettings.removeSetting("dot_style");
        AppSettings.removeSetting("dot_style_arg");
        // Runs after every removal, so the views read defaults instead of the old values.
        DotStyleSettingActivity.refreshSettings(activity);
    }
}
