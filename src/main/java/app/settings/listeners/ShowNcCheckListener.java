/*
 * Saves each change of the checkbox straight to the boolean setting "show_nc", with no other view
 * or state updated here.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import app.settings.AppSettings;
import com.briviren.torderia.ui.SettingsFragment;

public class ShowNcCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsFragment fragment;

    public ShowNcCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.putBooleanSetting("show_nc", isChecked);
    }
}
