/*
 * Applies a language picked from the fragment's mLangValues list. A new value is saved under
 * "lang" and applied to the app context through AppHelper.applyLanguage. Then the active activity,
 * if there is one, is recreated so its views reload. For example, with current value A, picking B
 * saves and applies B and recreates the activity, while picking A only closes the dialog.
 */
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
        String channel = settingsFragment.mLangValues[which];
        // Re-picking the current language only dismisses. Otherwise mCurrentLang is set first
        // because applyLanguage is passed it; recreate runs only when getActiveActivity() returns an activity.
        if (!channel.equals(settingsFragment.mCurrentLang)) {
            settingsFragment.mCurrentLang = channel;
            AppSettings.putStringSetting("lang", this.fragment.mLangValues[which]);
            AppHelper.applyLanguage(this.fragment.getAppContext(), this.fragment.mCurrentLang);
            dialog.dismiss();
            Activity activeActivity = this.fragment.getActiveActivity();
            if (activeActivity != null) {
                activeActivity.recreate();
                // Both paths return here, so the dismiss at the end is not reached a second time.
                return;
            }
            return;
        }
        dialog.dismiss();
    }
}
