package com.briviren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.briviren.torderia.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A4 launcher/splash and K1 splash ad: the ad stand-in answers "no ad", the splash goes on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TouchActivityTest {

    @Test
    public void splashOpensMainActivityWithoutAnAd() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<TouchActivity> controller = Robolectric.buildActivity(TouchActivity.class, launch).setup();
        TouchActivity activity = controller.get();
        assertTrue(activity.adLoadDone);
        assertEquals(0, activity.splashContainer.getChildCount());
        // the logo fades in (500 ms) and stays 800 ms before the main screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.delayDone);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
