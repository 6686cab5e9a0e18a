/*
 * Checks the two buttons of the consent screen: OK stores the guide_showed flag, opens
 * MainActivity and finishes, while reject finishes without storing the flag or opening anything.
 * Preferences are cleared before each test so the flag starts unset.
 */
package com.briviren.torderia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briviren.torderia.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.lifecycle.PrefsStore;

/** The privacy consent screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void clearPrefs() {
        // PrefsStore.prefs is static and outlives each test's application.
        PrefsStore.prefs.edit().clear().commit();
    }

    @Test
    public void okStoresConsentAndOpensHome() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // No looper idle follows the click, so the flag and the started intent must be in place as
        // soon as performClick returns.
        activity.findViewById(R.id.ok).performClick();
        assertTrue(PrefsStore.getBooleanPref("guide_showed", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectClosesWithoutConsent() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.reject).performClick();
        assertFalse(PrefsStore.getBooleanPref("guide_showed", false));
        // Reject leaves no started activity behind, so the app just closes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
