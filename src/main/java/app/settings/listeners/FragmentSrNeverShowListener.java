/*
 * Saves the checkbox state under "sr_never_show_3" whenever the dialog is dismissed, so the box is
 * recorded however the dialog closes. SrNeverShowDismissListener writes the same key from the
 * floating icon settings screen.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.settings.AppSettings;
import com.briviren.torderia.ui.SettingsFragment;

public class FragmentSrNeverShowListener implements DialogInterface.OnDismissListener {

    private final SettingsFragment fragment;
    private final CheckBox checkBox;

    public FragmentSrNeverShowListener(SettingsFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppSettings.putBooleanSetting("sr_never_show_3", this.checkBox.isChecked());
    }
}
