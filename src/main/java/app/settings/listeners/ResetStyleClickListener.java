package app.settings.listeners;

import android.content.DialogInterface;

import app.settings.AppSettings;
import com.briviren.torderia.ui.StyleSettingsActivity;

public class ResetStyleClickListener implements DialogInterface.OnClickListener {

    private final StyleSettingsActivity activity;

    public ResetStyleClickListener(StyleSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Both style keys are removed before reloadStyles and initMenu run, so the reload finds no
     * stored alpha or style.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.removeSetting("menu_bg_alpha");
        AppSettings.removeSetting("menu_style_res");
        StyleSettingsActivity.reloadStyles(this.activity);
        activity.initMenu();
    }
}
