/*
 * Checks how MainActivity builds its tabs from the home_frags preference. With no value, it shows
 * a single settings fragment with the nav bar hidden and starts TouchService. With "0,1", it shows
 * two nav tabs and swaps to the gallery fragment on tap. With "1,0", it adds exactly one gallery
 * fragment and still sets currentFragment. Preferences are cleared before each test.
 */
package com.briviren.torderia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.briviren.torderia.app.TouchService;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.gallery.GalleryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.lifecycle.PrefsStore;

/** The home screen builds its tabs from home_frags and starts TouchService. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class MainActivityTest {

    @Before
    public void clearPrefs() {
        // A cleared store means a missing home_frags, which is the case the first test checks.
        PrefsStore.prefs.edit().clear().commit();
    }

    @Test
    public void defaultIsOneSettingsTabAndStartsService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.mNavGroup.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("settings") instanceof SettingsFragment);
        Application app = RuntimeEnvironment.getApplication();
        boolean started = false;
        Intent service;
        // Other services may be started too, so the queue is drained and only the presence of
        // TouchService is checked, not its position.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            started |= TouchService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(started);
    }

    @Test
    public void galleryTabSwitchesFragment() {
        // Two entries give two nav children and a visible nav bar; the settings tab is tagged
        // "settings" and the gallery tab "gallery".
        PrefsStore.prefs.edit().putString("home_frags", "0,1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.mNavGroup.getVisibility());
        assertEquals(2, activity.mNavGroup.getChildCount());
        activity.findViewById(R.id.nav_gallery).performClick();
        // The fragment transaction runs on the main looper, so idling applies it before the
        // lookups.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment gallery = activity.getSupportFragmentManager().findFragmentByTag("gallery");
        assertTrue(gallery instanceof GalleryFragment);
        // The settings fragment is hidden, not removed, when the gallery tab is shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("settings").isHidden());
    }

    @Test
    public void galleryFirstAddsOneGalleryFragment() {
        // Gallery listed first must still produce one GalleryFragment, not one for the first slot
        // and another for its tab.
        PrefsStore.prefs.edit().putString("home_frags", "1,0").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int galleries = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalleryFragment) galleries++;
        }
        assertEquals(1, galleries);
        assertNotNull(activity.currentFragment);
    }
}
