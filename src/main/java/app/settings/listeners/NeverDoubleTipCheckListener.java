/*
 * Saves the checkbox state under "never_double_tip" each time it changes.
 * DoubleActionClickListener reads a key of that name to decide whether to show the double-click
 * tip.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import app.settings.AppSettings;
import com.briviren.torderia.ui.FloatIconSettingsActivity;

public class NeverDoubleTipCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final FloatIconSettingsActivity activity;

    public NeverDoubleTipCheckListener(FloatIconSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.putBooleanSetting("never_double_tip", isChecked);
    }
}
