/*
 * Handles "OK" on the alive guide. It opens DpmActiveActivity when both device-admin flags are
 * true, and FaqActivity otherwise. It then logs the event and hides the guide.
 */
package app.settings.listeners;

import android.view.View;

import app.action.ActionHelper;
import app.ui.display.IntentUtils;

import com.briviren.torderia.lockscreen.DpmActiveActivity;
import com.briviren.torderia.ui.FaqActivity;
import com.briviren.torderia.ui.SettingsFragment;

public class GuideOkClickListener implements View.OnClickListener {

    /**
     * Both flags are captured when the listener is built, so later changes in device-admin state
     * are not seen by onClick.
     */
    public final boolean dpmActive;
    public final boolean dpmEnabled;
    public final SettingsFragment fragment;

    public GuideOkClickListener(SettingsFragment fragment, boolean dpmActive, boolean dpmEnabled) {
        this.fragment = fragment;
        this.dpmActive = dpmActive;
        this.dpmEnabled = dpmEnabled;
    }

    @Override
    public void onClick(View v) {
        // Both flags must be true; for example, active but not enabled still leads to the FAQ.
        if (dpmActive && dpmEnabled) {
            IntentUtils.launchActivity(fragment.getContextOrDefault(), DpmActiveActivity.class);
        } else {
            IntentUtils.launchActivity(fragment.getContextOrDefault(), FaqActivity.class);
        }
        ActionHelper.trackEvent("alive_guide_ok", null);
        fragment.mAliveGuideView.setVisibility(View.GONE);
    }
}
