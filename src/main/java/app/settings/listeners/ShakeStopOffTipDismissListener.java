/*
 * Same pattern as the hide-dot tip: closing the dialog writes the checkbox state to the
 * "sr_never_show_2" setting.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.briviren.torderia.ui.SrSettingsActivity;

import app.settings.AppSettings;

public class ShakeStopOffTipDismissListener implements DialogInterface.OnDismissListener {

    public final SrSettingsActivity activity;
    public final CheckBox checkBox;

    public ShakeStopOffTipDismissListener(SrSettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Read at dismissal, so the last state before closing wins, whichever way the dialog was
        // closed.
        boolean checked = checkBox.isChecked();
        AppSettings.putBooleanSetting("sr_never_show_2", checked);
    }
}
