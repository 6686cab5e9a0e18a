/*
 * Click handler that calls getContextOrDefault on the fragment, ignores its result, and then calls
 * AppSettings.initFeedback with no arguments.
 */
package app.settings.listeners;

import android.view.View;

import app.settings.AppSettings;
import com.briviren.torderia.ui.SettingsFragment;

public class ResetSettingsClickListener implements View.OnClickListener {

    private final SettingsFragment fragment;

    public ResetSettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getContextOrDefault();
        AppSettings.initFeedback();
    }
}
