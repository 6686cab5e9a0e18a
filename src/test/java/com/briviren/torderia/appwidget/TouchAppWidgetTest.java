/*
 * Calls the widget provider's onReceive directly with the enabled and disabled broadcasts and,
 * after each one, reads the appwidget_added flag from the prefs store.
 */
package com.briviren.torderia.appwidget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lifecycle.PrefsStore;

/** Home widget: the first instance placed stores appwidget_added, removing the last clears it. */
@RunWith(RobolectricTestRunner.class)
public class TouchAppWidgetTest {

    @Test
    public void enabledAndDisabledBroadcastsStoreWhetherAWidgetExists() {
        Application app = RuntimeEnvironment.getApplication();
        TouchAppWidget widget = new TouchAppWidget();
        // The widget host sends these to the provider by component, as on a real launcher.
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // Each read passes the opposite of the expected value as its default, so a missing key
        // fails the assert instead of passing.
        assertTrue(PrefsStore.getBooleanPref("appwidget_added", false));
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertFalse(PrefsStore.getBooleanPref("appwidget_added", true));
    }
}
