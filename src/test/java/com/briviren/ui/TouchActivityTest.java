/*
 * Follows the launch path from the splash screen: with no ad, the splash waits out its logo
 * animation and opens the welcome screen on a first run, and MainActivity with its settings
 * fragment once consent is stored. The launch helper builds, times and tears down one splash and
 * returns the intent it started, so the test can call it twice and compare runs before and after
 * consent.
 */
package com.briviren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.ui.MainActivity;
import com.briviren.torderia.ui.SettingsFragment;
import com.briviren.torderia.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.lifecycle.PrefsStore;

/**
 * Launcher/splash and splash ad: the ad stand-in answers "no ad", the splash goes on to the
 * welcome screen on the first run, and to MainActivity's settings tab once the privacy text was
 * accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchActivityTest {

    /** Launches the splash as the launcher does and returns the screen it opens after the logo. */
    private static Intent launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<TouchActivity> controller = Robolectric.buildActivity(TouchActivity.class, launch).setup();
        TouchActivity activity = controller.get();
        // The ad load has already ended when setup returns and has added nothing to the splash
        // container, so only the logo delay holds the splash.
        assertTrue(activity.adLoadDone);
        assertEquals(0, activity.splashContainer.getChildCount());
        // the logo fades in (500 ms) and stays 800 ms before the next screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.delayDone);
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The splash is torn down before returning so that a second launch starts a fresh
        // instance.
        controller.pause().stop().destroy();
        return next;
    }

    @Test
    public void firstRunGoesThroughWelcomeToTheSettingsTab() {
        Intent next = launch();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        welcome.findViewById(R.id.ok).performClick();
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        // The home intent from the welcome screen selects the fragment tagged settings.
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("settings") instanceof SettingsFragment);
        main.pause().stop().destroy();

        // the next launch skips the welcome screen
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // The consent stored by the OK click is cleared here because this class has no setup that
        // clears preferences, and the store outlives the test.
        PrefsStore.prefs.edit().clear().commit();
    }
}
