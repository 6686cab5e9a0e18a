/*
 * Robolectric tests for the music theme screen and the media-app chooser, checking what each
 * screen writes through MusicSettings and restores from it. setUp clears the shared prefs and
 * re-arms butterknife's static click debouncer so each test starts from defaults and clicks
 * register. laidOut gives a RecyclerView a fixed size so its rows exist as child views, and await
 * polls a condition while draining the main looper, for lists filled off the main thread. Tests
 * build activities, click rows, feed results back through ShadowActivity and read the stored
 * settings.
 */
package com.briviren.torderia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.lib.common.mediapicker.LocalMediaPickerActivity;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.torderia.app.BeyondNotificationListener;
import com.briviren.torderia.app.NotificationListenerGuide;
import com.briviren.torderia.cn.R;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.lifecycle.PrefsStore;
import app.music.ui.MusicSettings;

/** Music theme, choosing the controlled media app. */
@RunWith(RobolectricTestRunner.class)
public class MusicThemeAndAppsTest {

    /**
     * Robolectric's application, used to reach the package manager and content resolver.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's prefs holder is static and outlives one test's application
        PrefsStore.prefs.edit().clear().commit();
        // butterknife's click debouncer is static: a test that ended before it re-armed would
        // swallow every later click
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        // The field is static, so the receiver passed is null.
        armed.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        // Runs any tasks still queued on the main looper so they finish inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures with EXACTLY specs and lays out at 1080 by 4000 so the RecyclerView binds its
     * visible rows; before layout getChildAt returns null. Returns the same view so calls can
     * chain.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Polls for up to 10 seconds, sleeping 10 ms and then idling the main looper so results posted
     * back from background work are delivered; the final assert fails the test on timeout.
     */
    static void await(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void themeStoresPresetDimAndCroppedPhoto() throws Exception {
        MusicThemeActivity theme = Robolectric.buildActivity(MusicThemeActivity.class).setup().get();
        RecyclerView page = laidOut((RecyclerView) theme.mPager.getChildAt(0));
        // Clicking the fourth preset (index 3) should store background style 1 and that preset's
        // colour config string.
        page.getChildAt(3).performClick();
        assertEquals(1, MusicSettings.getBackgroundStyle());
        assertEquals("-8336444@-11684180@-14244198", MusicSettings.getBackgroundColorConfig());
        theme.mDimAlphaSeekBar.setProgress(80);
        assertEquals(80, MusicSettings.getDimAlpha());
        // A fresh activity reads the stored settings, so it preselects the same preset and
        // restores the dim progress of 80.
        MusicThemeActivity again = Robolectric.buildActivity(MusicThemeActivity.class).setup().get();
        assertEquals(MusicThemeActivity.PRESET_THEMES[3], again.selectedTheme);
        assertEquals(80, again.mDimAlphaSeekBar.getProgress());

        // photo: pick one picture, crop it, and the style becomes the custom photo
        theme.findViewById(R.id.unread).performClick();
        ShadowActivity shadow = shadowOf(theme);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(LocalMediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A real temp file gives the picker result a usable path.
        File photo = File.createTempFile("photo", ".jpg");
        MediaObject picked = new MediaObject();
        picked.url = photo.getPath();
        // Delivering the pick result makes the activity start the crop request next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("sel_photos", new MediaObject[]{picked}));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop writes into the app's files directory under the name cus_music_bg.
        assertEquals(new File(theme.getFilesDir(), "cus_music_bg").getPath(), out.getPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // After a successful crop the style becomes 2 and no preset stays selected.
        assertEquals(2, MusicSettings.getBackgroundStyle());
        assertNull(theme.selectedTheme);
    }

    @Test
    public void mediaAppChoiceIsStoredAndAutoNeedsListenerAccess() throws Exception {
        // Fake third-party player that answers ACTION_MEDIA_BUTTON, so it appears in the chooser
        // list after the app's own player.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.player";
        ri.activityInfo.name = "com.example.player.Media";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.example.player";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), ri);
        // no notification access (androidx caches the last non-null value across tests)
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");

        MediaAppsActivity apps = Robolectric.buildActivity(MediaAppsActivity.class).setup().get();
        // The adapter is set only once loading finishes, so wait for it before laying out.
        await(() -> apps.mRecyclerView.getAdapter() != null);
        RecyclerView rows = laidOut(apps.mRecyclerView);
        // "auto", then the app's own player (its media-button receiver), then the other app
        assertEquals(3, rows.getChildCount());
        MediaAppsActivity.AppViewHolder own = (MediaAppsActivity.AppViewHolder) rows.getChildViewHolder(rows.getChildAt(1));
        assertEquals(app.getPackageName(), ((ResolveInfo) own.data).activityInfo.packageName);
        // Picking a concrete app needs no listener access, so the package is stored and the screen
        // finishes at once.
        rows.getChildAt(2).performClick();
        assertEquals("com.example.player", MusicSettings.getMusicApp());
        assertTrue(apps.isFinishing());

        // "auto" first sends the user to grant notification access, then is stored on return
        ActivityController<MediaAppsActivity> c = Robolectric.buildActivity(MediaAppsActivity.class).setup();
        MediaAppsActivity auto = c.get();
        await(() -> auto.mRecyclerView.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        laidOut(auto.mRecyclerView).getChildAt(0).performClick();
        assertEquals(NotificationListenerGuide.class.getName(), shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
        assertFalse(auto.isFinishing());
        // Without notification access the previous choice is left untouched.
        assertEquals("com.example.player", MusicSettings.getMusicApp());
        // Listing the app's listener component in the secure setting grants access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, BeyondNotificationListener.class).flattenToString());
        c.pause().resume();
        assertEquals("touch://auto", MusicSettings.getMusicApp());
        assertTrue(auto.isFinishing());
    }

    @Test
    public void appListLoadingWhenTheScreenStopsShowsOnReturn() throws Exception {
        // The latch keeps IO work blocked through the gallery test's helper, so the app list is
        // still loading when the screen stops.
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        com.briviren.torderia.gallery.MediaBrowserTest.holdIoUntil(hold);
        try {
            ActivityController<MediaAppsActivity> c = Robolectric.buildActivity(MediaAppsActivity.class).setup();
            // Stopping before the load completes is the case under test.
            c.pause().stop();
            // Releases the blocked load while the activity is stopped.
            hold.countDown();
            c.restart().resume();
            // On return the list must become visible and the loading view hidden.
            await(() -> c.get().mRecyclerView.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, c.get().mLoadingView.getVisibility());
        } finally {
            // Resets the Rx scheduler hooks even on failure so blocked IO never leaks into later
            // tests.
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
    }
}
