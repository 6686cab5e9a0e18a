package app.settings.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.settings.AppSettings;
import com.briviren.torderia.ui.SettingsFragment;

public class AssistantHideClickListener implements DialogInterface.OnClickListener {

    private final SettingsFragment fragment;

    public AssistantHideClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        View assistantView = this.fragment.mAssistantView;
        // Without the assistant view nothing is hidden or saved. The options menu is rebuilt only
        // when getActiveActivity() returns a non-null activity.
        if (assistantView != null) {
            assistantView.setVisibility(View.GONE);
            AppSettings.putBooleanSetting("assistant_hide", true);
            Activity activity = this.fragment.getActiveActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
    }
}
