/*
 * A thin forwarding layer: events go straight to ActionHelper.trackEvent, and the consent check
 * reads ActionHelper.isGuideNotShown, so both behave exactly as those helpers do.
 */
package app.analytics;

import android.os.Bundle;

import app.action.ActionHelper;

/**
 * Analytics events (sent to Umeng through ActionHelper.trackEvent) and the privacy consent state.
 */
public class Analytics {

    public static void logEvent(String name, Bundle params) {
        ActionHelper.trackEvent(name, params);
    }

    /**
     * True until the privacy dialog (or the welcome screen) was accepted, i.e. "guide_showed" is
     * still unset.
     */
    public static boolean needsPrivacyDialog() {
        return ActionHelper.isGuideNotShown();
    }
}
