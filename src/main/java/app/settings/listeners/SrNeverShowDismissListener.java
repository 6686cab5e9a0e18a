/*
 * Saves the checkbox state under "sr_never_show_3" whenever the dialog is dismissed, whether by a
 * button or by cancelling. FragmentSrNeverShowListener writes the same key from the settings
 * fragment, so both screens share one stored choice.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.settings.AppSettings;
import com.briviren.torderia.ui.FloatIconSettingsActivity;

public class SrNeverShowDismissListener implements DialogInterface.OnDismissListener {

    private final FloatIconSettingsActivity activity;
    private final CheckBox checkBox;

    public SrNeverShowDismissListener(FloatIconSettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppSettings.putBooleanSetting("sr_never_show_3", this.checkBox.isChecked());
    }
}
