/*
 * Follows the path from an action code to the web screen: AppUtils.handleAction starts WebActivity
 * with a url extra, and WebActivity loads that url into its WebView. Without the extra,
 * WebActivity finishes at once.
 */
package com.briviren.torderia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.AppUtils;

/** Action 45 (game page) opens WebActivity, which loads the given URL. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class WebActivityTest {

    @Test
    public void gameActionOpensWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains activity starts left by earlier code in the same application, so the next read
        // returns the one handleAction makes.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        AppUtils.handleAction(45, 6, null);
        // The looper is idled before reading, in case the start is posted rather than made at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url.startsWith("https://"));

        // The same intent is fed to a new WebActivity so the loaded URL can be compared with the
        // extra.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(activity.mWebView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingUrlCloses() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
