/*
 * Checks that creating TouchTileService brings up TouchService and that a tile tap runs the
 * nt_quick_action setting. The default action opens TouchActivity and broadcasts
 * ACTION_CLOSE_SYSTEM_DIALOGS, while NEXT_MUSIC sends no such broadcast. Two helpers read the
 * ShadowApplication queues: one finds the TouchService start wherever it went, and the other scans
 * the recorded broadcasts. Preferences are cleared after the test.
 */
package com.briviren.torderia.tileservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.briviren.lib.common.utils.ServiceActivity;
import com.briviren.torderia.app.TouchService;
import com.briviren.ui.TouchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import app.lifecycle.PrefsStore;
import app.settings.AppSettings;

/** The Quick Settings tile ensures TouchService and runs nt_quick_action through the hub (source 8). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class TouchTileServiceTest {

    /** PrefsStore keeps the first test's preferences for the whole run: leave them as found. */
    @After
    public void clearPrefs() {
        PrefsStore.prefs.edit().clear().commit();
    }

    /** TouchService.ensureRunning starts the service at once, or through ServiceActivity from the background. */
    private static String touchServiceStart(ShadowApplication shadowApp) {
        // A direct start shows up in the service queue; otherwise the service intent travels as
        // the "service" extra of a ServiceActivity start.
        Intent service = shadowApp.getNextStartedService();
        if (service == null) {
            Intent activity = shadowApp.getNextStartedActivity();
            // Null means TouchService was not started by either path; the activity read here is
            // also taken off the queue.
            if (activity == null || !ServiceActivity.class.getName().equals(activity.getComponent().getClassName())) return null;
            service = activity.getParcelableExtra("service");
        }
        return service.getComponent().getClassName();
    }

    private static boolean closeShadeSent(ShadowApplication shadowApp) {
        // This scans every broadcast recorded since the last clearBroadcastIntents, which is why
        // the test clears them before the second tap.
        for (Intent i : shadowApp.getBroadcastIntents()) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void tapRunsTheQuickAction() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Leftover starts from earlier tests would otherwise be taken as this service's start.
        shadowApp.clearNextStartedActivities();
        shadowApp.clearStartedServices();
        TouchTileService tile = Robolectric.setupService(TouchTileService.class);
        // created: TouchService is brought up
        assertEquals(TouchService.class.getName(), touchServiceStart(shadowApp));

        // default quick action SOFT_SETTINGS (8) opens the app's own screen and closes the shade
        tile.onClick();
        // getNextStartedActivity pops the queue, so this reads the activity started by this tap.
        assertEquals(TouchActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertTrue(closeShadeSent(shadowApp));

        // the track keys leave the shade open
        shadowApp.clearBroadcastIntents();
        // The setting is read at tap time, so the same tile picks up NEXT_MUSIC without being
        // rebuilt.
        AppSettings.putString("nt_quick_action", "NEXT_MUSIC");
        tile.onClick();
        assertFalse(closeShadeSent(shadowApp));
    }
}
