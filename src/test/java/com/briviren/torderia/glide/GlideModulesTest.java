/*
 * Checks under Robolectric that Glide starts with the app's generated module. The request manager
 * it returns must be the app's own AppRequestManager, and three kinds of app-icon model must each
 * decode to a drawable: a resolved activity, a component name and an appicon string. Every load
 * goes through load(), which runs the blocking Glide request on a worker thread and waits for it
 * there. A decode that fails reaches the test as the ExecutionException thrown by the outer get.
 */
package com.briviren.torderia.glide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.briviren.torderia.screenshot.CapListActivity;
import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.image.AppRequestManager;

/** Glide comes up with the app's generated module: its request manager and the app-icon model loaders. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class GlideModulesTest {

    /** Glide's blocking get() must not run on the main (test) thread. */
    static Drawable load(Object model) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The inner get waits at most 10 seconds for the 8 by 8 decode. The outer Future.get wraps
        // any failure of the task, including a TimeoutException, in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(
                () -> Glide.with(app).asDrawable().load(model).submit(8, 8).get(10, TimeUnit.SECONDS)).get();
    }

    @Test
    public void appIconModelsLoadThroughTheRegisteredLoaders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Glide.with(app) instanceof AppRequestManager);
        ComponentName component = new ComponentName(app, CapListActivity.class);
        ResolveInfo info = app.getPackageManager().resolveActivity(new Intent().setComponent(component), 0);
        assertNotNull(load(info));
        assertNotNull(load(component));
        assertNotNull(load("appicon://" + app.getPackageName()));
        try {
            // The package manager knows no such package, so there is no icon to load. fail() runs
            // only if this load unexpectedly returns.
            load("appicon://not.installed.pkg");
            fail("an app that is not installed has no icon");
        } catch (ExecutionException expected) {
        }
    }
}
