/*
 * Dismiss listener of a tip dialog that saves its checkbox state as the "sr_never_show_1" setting.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.briviren.torderia.ui.SrSettingsActivity;

import app.settings.AppSettings;

public class HideDotTipDismissListener implements DialogInterface.OnDismissListener {

    public final SrSettingsActivity activity;
    public final CheckBox checkBox;

    public HideDotTipDismissListener(SrSettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether by button, back or outside touch, and saves false as
        // well, so unchecking before closing clears an earlier choice.
        boolean checked = checkBox.isChecked();
        AppSettings.putBooleanSetting("sr_never_show_1", checked);
    }
}
