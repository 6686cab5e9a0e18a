package app.settings.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import app.misc.AppHelper;
import app.settings.AppSettings;
import com.briviren.torderia.ui.SettingsFragment;

public class LanguageClickListener implements DialogInterface.OnClickListener {

    private final SettingsFragment fragment;

    public LanguageClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsFragment settingsFragment = this.fragment;
        String channel = settingsFragment.langLabels[which];
        // Re-picking the current language only dismisses. Otherwise installChannel is set first
        // because applyLanguage is passed it; recreate runs only when G0() returns an activity.
        if (!channel.equals(settingsFragment.installChannel)) {
            settingsFragment.installChannel = channel;
            AppSettings.putStringSetting("lang", this.fragment.langLabels[which]);
            AppHelper.applyLanguage(this.fragment.D0(), this.fragment.installChannel);
            dialog.dismiss();
            Activity activeActivity = this.fragment.G0();
            if (activeActivity != null) {
                activeActivity.recreate();
                return;
            }
            return;
        }
        dialog.dismiss();
    }
}
