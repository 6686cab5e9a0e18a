/*
 * Opens BrivirenAcivity under Robolectric in two setups: one with a remote_config.json in the
 * files dir listing two apps, one of them installed with a launcher activity, and one with no
 * config file at all. The first test replaces the io scheduler with a trampoline so loading
 * finishes during setup and a single looper idle shows the list; the second keeps the real io
 * scheduler and polls. RxJavaPlugins.reset after each test removes the override so it cannot reach
 * other tests.
 */
package com.briviren.torderia.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briviren.torderia.widget.RetryLoadingLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The family-apps page loads the bundled list plus the remote one. With both empty (no
 * remote config file) the page must offer a retry that loads again; with a list in the config
 * file it shows each app and opens or installs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class BrivirenAcivityTest {

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds, idling the main looper each time
     * so the posted result is shown; on timeout it returns quietly and leaves the check to the
     * caller's asserts.
     */
    private static void awaitRetryButton(RetryLoadingLayout layout) throws InterruptedException {
        // The list is read on the io scheduler and shown on the main thread.
        for (int i = 0; i < 100 && layout.mRetryButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void configListShowsAppsAndOpensOrInstalls() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "remote_config.json"))) {
            // Rows 0 and 1 below are these two entries in file order, with nothing else listed
            // ahead of them.
            out.write(("{\"briviren_apps_en\": ["
                    + "{\"packageName\": \"com.example.notes\", \"title\": \"Notes\", \"summary\": \"Quick notes\", \"buttonText\": \"Get\"},"
                    + "{\"packageName\": \"com.example.clock\", \"title\": \"Clock\", \"summary\": \"Alarms\", \"buttonText\": \"Get\"}]}").getBytes("UTF-8"));
        }
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers com.example.notes with a MAIN/LAUNCHER activity so the page finds it installed
        // and can launch it; com.example.clock gets no such entry.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        // A trampoline runs io work on the calling thread, so the list is loaded before setup()
        // returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());

        BrivirenAcivity activity = Robolectric.buildActivity(BrivirenAcivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View installed = activity.mRecyclerView.getChildAt(0);
        View other = activity.mRecyclerView.getChildAt(1);
        assertEquals("Notes", ((TextView) installed.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Quick notes", ((TextView) installed.findViewById(android.R.id.summary)).getText().toString());
        assertEquals("Clock", ((TextView) other.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Alarms", ((TextView) other.findViewById(android.R.id.summary)).getText().toString());
        TextView open = installed.findViewById(android.R.id.button1);
        // An installed app's button reads Open in place of the config's buttonText, while the app
        // that is not installed keeps Get.
        assertEquals("Open", open.getText().toString());
        assertEquals("Get", ((TextView) other.findViewById(android.R.id.button1)).getText().toString());

        open.performClick();
        // Open launches the installed app's launcher component.
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());
        other.findViewById(android.R.id.button1).performClick();
        // An app that is not installed opens its store page through a market uri with the package
        // as its id.
        assertEquals("market://details?id=com.example.clock", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyListOffersRetryThatReloads() throws InterruptedException {
        // With no config file and the real io scheduler, the load finds no apps and ends on the
        // error view.
        BrivirenAcivity activity = Robolectric.buildActivity(BrivirenAcivity.class).setup().get();
        RetryLoadingLayout layout = activity.mRetryLoadingLayout;
        awaitRetryButton(layout);
        assertEquals(View.VISIBLE, layout.mErrorView.getVisibility());
        assertEquals(View.GONE, activity.mRecyclerView.getVisibility());

        layout.mRetryButton.performClick();
        // Retry switches back to the loading view and hides itself at once, before the new load
        // ends.
        assertEquals(View.VISIBLE, layout.mLoadingView.getVisibility());
        assertEquals(View.GONE, layout.mRetryButton.getVisibility());
        awaitRetryButton(layout);
        // The reload finds nothing again, so the error view comes back.
        assertEquals(View.VISIBLE, layout.mErrorView.getVisibility());
    }
}
