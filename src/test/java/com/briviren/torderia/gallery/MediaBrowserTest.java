/*
 * Robolectric tests for the screenshot list (CapListActivity) and the recording list
 * (SrListActivity). Each test seeds files with chosen modification times in a save directory,
 * builds the screen, and checks filtering, newest-first order, opening, deletion and the
 * storage-permission prompt. setUp makes RxJava io and computation work and AsyncTask work run
 * inline on the calling thread, so one looper drain finishes a load; tearDown resets the RxJava
 * hooks because they are static. holdIoUntil swaps the inline io for latched threads to test a
 * load that completes while the screen is stopped.
 */
package com.briviren.torderia.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenshot.CapListActivity;
import com.briviren.torderia.screenrecord.SrListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import app.capture.overlay.CapSettings;
import app.lifecycle.PrefsStore;
import app.screenrecord.recorder.RecordSettings;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Screenshot list, recording list (both on MediaBrowserActivity) and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class MediaBrowserTest {

    @Before
    public void setUp() {
        // The prefs holder is static and outlives one test, so settings written elsewhere are
        // cleared first.
        PrefsStore.prefs.edit().clear().commit();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Tests start with storage granted; the denied-permission test withdraws it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Writes a one-byte file and sets its modification time, which the lists order by, newest
     * first. mkdirs runs first because the save directory may not exist yet; the results of mkdirs
     * and setLastModified are not checked.
     */
    static File touch(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(1);
        out.close();
        f.setLastModified(time);
        return f;
    }

    /** io work waits for the latch, so a screen can stop while its load is still running. */
    public static void holdIoUntil(java.util.concurrent.CountDownLatch hold) {
        // Each io task runs on a new thread that first waits on the latch, so the load cannot
        // finish until the test counts down; an interrupted wait drops the task. This replaces the
        // inline io handler from setUp until tearDown resets the hooks.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(r -> new Thread(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                return;
            }
            r.run();
        }).start()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void capListShowsScreenshotsOpensViewerAndDeletesSelected() throws Exception {
        // c.txt is the newest file but not an image, so only the .png and the .jpg are listed, and
        // the newer b.jpg comes first.
        File dir = new File(CapSettings.getSaveDir());
        File older = touch(dir, "a.png", 1000000L);
        File newer = touch(dir, "b.jpg", 2000000L);
        touch(dir, "c.txt", 3000000L);
        CapListActivity activity = Robolectric.buildActivity(CapListActivity.class).setup().get();
        idle();
        assertEquals(2, activity.items.size());
        assertEquals(newer.getAbsolutePath(), activity.items.get(0).getPath());

        // tap the first row: the viewer opens on it
        activity.mListView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePageActivity.class.getName(), viewer.getComponent().getClassName());
        // The class loader must be set before the extra is read, or the MediaObject parcel cannot
        // be rebuilt.
        viewer.setExtrasClassLoader(MediaObject.class.getClassLoader());
        MediaObject opened = viewer.getParcelableExtra(ImagePageActivity.KEY_ITEM);
        assertEquals(newer.getAbsolutePath(), opened.url);

        // long-press the older one (position 2, after the ad slot), delete, confirm
        int pos = activity.adapter.indexOfValue(activity.items.get(1));
        activity.mListView.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.click_view).performLongClick();
        // A long press enters selection mode with the pressed row selected; delete then asks for
        // confirmation.
        assertTrue(activity.selectionMode);
        shadowOf(activity).clickMenuItem(R.id.delete);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        // Only b.jpg is left, and a finished delete leaves selection mode.
        assertEquals(1, activity.mediaObjects.size());
        assertFalse(activity.selectionMode);
    }

    @Test
    public void listLoadingWhenTheScreenStopsShowsOnReturn() throws Exception {
        touch(new File(CapSettings.getSaveDir()), "a.png", 1000000L);
        // The latch keeps the load running across pause and stop; counting down while stopped
        // makes its result arrive when the screen is not visible, and restart and resume must
        // still show it.
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        holdIoUntil(hold);
        org.robolectric.android.controller.ActivityController<CapListActivity> c = Robolectric.buildActivity(CapListActivity.class).setup();
        c.pause().stop();
        hold.countDown();
        c.restart().resume();
        // The load now runs on a real thread, so the list is polled up to 200 times at 20 ms.
        for (int i = 0; i < 200 && (c.get().items == null || c.get().items.isEmpty()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(c.get().items != null && c.get().items.size() == 1);
        assertEquals(View.GONE, c.get().mLoadingView.getVisibility());
    }

    @Test
    public void srListShowsRecordingsAndOpensPlayerPager() throws Exception {
        File dir = new File(RecordSettings.getSaveDir());
        touch(dir, "r1.mp4", 1000000L);
        // The upper-case .MP4 still counts as a recording and the .gif does not, so two rows
        // remain with the newer r2 first, and the first media set counts both.
        File second = touch(dir, "r2.MP4", 2000000L);
        touch(dir, "r3.gif", 3000000L);
        SrListActivity activity = Robolectric.buildActivity(SrListActivity.class).setup().get();
        idle();
        assertEquals(2, activity.items.size());
        assertEquals(second.getAbsolutePath(), activity.items.get(0).getPath());
        assertEquals(2, activity.mediaSets.get(0).count);

        activity.mListView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), player.getComponent().getClassName());
        player.setExtrasClassLoader(MediaObject.class.getClassLoader());
        // The player gets the whole list plus the tapped item, so it can page between recordings.
        assertEquals(2, player.getParcelableArrayListExtra("items").size());
        assertEquals(second.getAbsolutePath(), ((MediaObject) player.getParcelableExtra("item")).url);
    }

    @Test
    public void cleanDeletesEveryFileAndShowsEmptyState() throws Exception {
        File dir = new File(CapSettings.getSaveDir());
        File a = touch(dir, "a.png", 1000000L);
        File b = touch(dir, "b.png", 2000000L);
        CapListActivity activity = Robolectric.buildActivity(CapListActivity.class).setup().get();
        idle();
        // Clean asks for confirmation; the positive button deletes both files.
        shadowOf(activity).clickMenuItem(R.id.clean);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        // With no files left, the empty layout shows.
        assertEquals(View.VISIBLE, activity.mEmptyLayout.getVisibility());
        assertEquals(1, activity.adapter.getItemCount()); // only the zero-size ad slot is left
    }

    @Test
    public void deletingInTheViewerDropsTheRowFromTheList() throws Exception {
        File dir = new File(CapSettings.getSaveDir());
        touch(dir, "a.png", 1000000L);
        File b = touch(dir, "b.png", 2000000L);
        CapListActivity list = Robolectric.buildActivity(CapListActivity.class).setup().get();
        idle();
        list.mListView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
        // The viewer is built from the intent the list started, so it opens on b.png, the newest
        // row.
        ImagePageActivity viewer = Robolectric.buildActivity(ImagePageActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.delete_confirm);
        idle();
        // Deleting in the viewer removes b.png, and the list drops its row without being rebuilt.
        assertFalse(b.exists());
        assertEquals(1, list.mediaObjects.size());
        assertEquals(2, list.adapter.getItemCount()); // a.png and the zero-size ad slot
    }

    @Test
    public void deniedStorageShowsPromptThatOpensAppSettings() throws Exception {
        // Storage is denied before the screen is built, so it asks for the permission instead of
        // loading.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        touch(new File(CapSettings.getSaveDir()), "a.png", 1000000L);
        CapListActivity activity = Robolectric.buildActivity(CapListActivity.class).setup().get();
        idle();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The test answers request code 1 itself, with a denial.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, activity.permissionView.getVisibility());
        // items stays null because no load ran.
        assertNull(activity.items);
        // The prompt's button opens this app's details page in system settings.
        activity.permissionView.findViewById(R.id.btn).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
