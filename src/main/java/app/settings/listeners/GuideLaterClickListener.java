/*
 * Handles "later" on the alive guide: it hides the guide view, stores the later flag and logs the
 * choice.
 */
package app.settings.listeners;

import android.view.View;

import app.action.ActionHelper;
import app.alive.AliveGuidePrefs;

import com.briviren.torderia.ui.SettingsFragment;

public class GuideLaterClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public GuideLaterClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.mAliveGuideView.setVisibility(View.GONE);
        // This sets only the later flag; the separate "alive_guide_never" flag read by
        // isGuideNever stays as it was.
        AliveGuidePrefs.setGuideLater(true);
        ActionHelper.trackEvent("alive_guide_later", null);
    }
}
