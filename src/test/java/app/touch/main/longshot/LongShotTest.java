/*
 * Robolectric tests of the long screenshot flow and of how LongShotEditActivity stitches and saves
 * shots. The first test drives the whole path: a popup action asks for capture consent, frames
 * pass through the ScreenCapture singleton and CapSaveService, the controller's list popup
 * collects them, and the ok button starts the editor. The other tests start the editor directly
 * from PNG files written to the cache directory, then reorder, crop or delete shots before saving.
 * Each test points the "longshot_save_dir" preference at its own folder, and saveAndMeasure waits
 * for the one image there and reads only its size.
 */
package app.touch.main.longshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.longshot.ui.LongShotEditActivity;
import com.briviren.torderia.screenshot.CapReqActivity;
import com.briviren.torderia.screenshot.CapSaveService;

import com.briviren.torderia.longshot.model.LongShotInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.capture.overlay.ScreenCapture;
import app.lifecycle.ForegroundWatcher;
import app.lifecycle.PrefsStore;
import app.ui.display.BitmapUtils;
import app.touch.main.longshot.model.LongShotItem;
import app.util.AppUtils;

/** Long screenshot: action 37 shows the bar, add asks a capture, shots are listed, ok opens the editor, save stitches them; seam crops. */
@RunWith(RobolectricTestRunner.class)
public class LongShotTest {

    /**
     * Delivers one captured frame of the given height as a long-shot capture and runs the save it
     * triggers. The bundle flag is what marks the frame as part of a long shot. The intent of the
     * service that onBitmapReady started is taken from the shadow application and run by calling
     * onHandleIntent directly, so the save happens on the test thread instead of waiting for the
     * service to be scheduled. The final idle lets work the save posted to the main thread run
     * before the caller checks the list.
     */
    private static void shot(Application app, int height) {
        Bundle longshot = new Bundle();
        longshot.putBoolean("longshot", true);
        // Rotation lives on the shared singleton, so it is set before every frame to deliver each
        // one under the same rotation.
        ScreenCapture.SingletonHolder.instance.rotation = 0;
        ScreenCapture.SingletonHolder.instance.onBitmapReady(Bitmap.createBitmap(8, height, Bitmap.Config.ARGB_8888), longshot);
        Intent save = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CapSaveService.class, save).create().get().onHandleIntent(save);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two blank shot files, 8 px wide and 10 and 14 px tall, named prefix + height. */
    private static ArrayList<LongShotInfo> blankShots(Application app, String prefix) {
        ArrayList<LongShotInfo> shots = new ArrayList<>();
        for (int h : new int[]{10, 14}) {
            LongShotInfo info = new LongShotInfo();
            info.label = new File(app.getCacheDir(), prefix + h + ".png").getPath();
            // The assert makes sure the file is on disk before any editor is built from the list.
            assertTrue(BitmapUtils.saveBitmapAsPng(Bitmap.createBitmap(8, h, Bitmap.Config.ARGB_8888), info.label));
            shots.add(info);
        }
        return shots;
    }

    /**
     * Saves through the editor's menu and returns the bounds of the written image. The save can
     * finish off the test thread and post back, so the output folder is polled up to 200 times at
     * 20 ms (about 4 s), draining the main looper each round. Exactly one file must appear, so the
     * folder has to start without an earlier image. With inJustDecodeBounds, decodeFile fills
     * outWidth and outHeight without loading pixels and returns null, which is why the options
     * object is returned.
     */
    private static BitmapFactory.Options saveAndMeasure(LongShotEditActivity activity, File out) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.save);
        File[] files = null;
        for (int i = 0; i < 200 && (files == null || files.length == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            files = out.listFiles();
        }
        assertNotNull(files);
        assertEquals(1, files.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), o);
        return o;
    }

    @Test
    public void shotsAreStitchedIntoOneImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File out = new File(Environment.getExternalStorageDirectory(), "long");
        // Clearing drops settings that other tests left in the static prefs holder; commit writes
        // synchronously, so the folder is set before anything reads it.
        PrefsStore.prefs.edit().clear().putString("longshot_save_dir", out.getPath()).commit();
        AppUtils.pendingIntent = null;
        // an editor left resumed by an earlier test would otherwise start the next one itself
        ForegroundWatcher.instance.resumedActivity = null;
        // The controller is a process-wide instance, so release starts this test from the released
        // state and not from whatever an earlier test left.
        LongShotController controller = LongShotController.Holder.instance;
        controller.release();

        AppUtils.handleAction(37, 3, null);
        assertTrue(controller.opPopup.isShowing());
        controller.opPopup.contentView.findViewById(R.id.add).performClick();
        // Idling a full second of looper time also runs delayed posts, so the consent activity has
        // been started by the time it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(CapReqActivity.class.getName(), consent.getComponent().getClassName());
        assertTrue(consent.getBundleExtra("extras").getBoolean("longshot"));

        shot(app, 10);
        Thread.sleep(5);   // file names carry milliseconds
        shot(app, 14);
        // Polls up to 100 times at 10 ms until both shots have reached the list popup.
        for (int i = 0; i < 100 && controller.listPopup.getShots().size() < 2; i++) {
            Thread.sleep(10);   // the list applies its diff off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);   // let any diff still running settle before the list is read
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, controller.listPopup.getShots().size());

        // Ok starts the editor with the collected shots; the activity is built from that same
        // intent, so it sees exactly what the controller passed.
        controller.opPopup.contentView.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(LongShotEditActivity.class.getName(), edit.getComponent().getClassName());
        LongShotEditActivity activity = Robolectric.buildActivity(LongShotEditActivity.class, edit).setup().get();
        BitmapFactory.Options o = saveAndMeasure(activity, out);
        // Frames of 10 and 14 px give 8 by 10 + 14 = 24 px, so without seams both shots are kept
        // in full.
        assertEquals(8, o.outWidth);
        assertEquals(24, o.outHeight);
    }

    /** Moving and removing shots in the thumbnail strip changes what is stitched (pixels need real drawing). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stripOrderAndRemovalAreSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File out = new File(Environment.getExternalStorageDirectory(), "strip");
        PrefsStore.prefs.edit().clear().putString("longshot_save_dir", out.getPath()).commit();
        ArrayList<LongShotInfo> shots = new ArrayList<>();
        // Each shot gets a solid colour and its own height (10, 12 and 14 px), so both the order
        // and the removed shot show in the result.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            LongShotInfo info = new LongShotInfo();
            info.label = new File(app.getCacheDir(), i + ".png").getPath();
            Bitmap b = Bitmap.createBitmap(8, 10 + 2 * i, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            assertTrue(BitmapUtils.saveBitmapAsPng(b, info.label));
            shots.add(info);
        }
        Intent edit = new Intent(app, LongShotEditActivity.class).putParcelableArrayListExtra("items", shots);
        LongShotEditActivity activity = Robolectric.buildActivity(LongShotEditActivity.class, edit).setup().get();
        activity.findViewById(R.id.sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Worked order: [red 10, green 12, blue 14] becomes [blue, red, green] after moving index
        // 2 to 0, and dismissing index 2 then removes green, leaving blue over red.
        activity.thumbAdapter.onItemMove(2, 0);   // blue first
        activity.thumbAdapter.onItemDismiss(2);   // green out
        activity.findViewById(R.id.thumb_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Blue 14 px over red 10 px gives 24 px; a blue top-left pixel proves the order, and the
        // missing 12 px of green proves the removal.
        assertEquals(14 + 10, saveAndMeasure(activity, out).outHeight);
        // Reading real pixels needs the native graphics mode set on this test; the one file is the
        // one saveAndMeasure counted.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(out.listFiles()[0].getPath()).getPixel(0, 0));
    }

    /** Seams: the first shot keeps its upper half, the second its lower half; the image is the sum of the kept bands. */
    @Test
    public void seamsCropTheStitchedBands() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File out = new File(Environment.getExternalStorageDirectory(), "seams");
        PrefsStore.prefs.edit().clear().putString("longshot_save_dir", out.getPath()).commit();
        ArrayList<LongShotInfo> shots = blankShots(app, "");
        LongShotEditActivity.start(app, shots);
        LongShotEditActivity activity = Robolectric.buildActivity(LongShotEditActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LongShotItem first = activity.items.get(0);
        LongShotItem second = activity.items.get(1);
        // offsets are in the shown image's pixels, measured against its height
        if (first.height == 0) first.height = 10;
        if (second.height == 0) second.height = 14;
        // Worked numbers: the first band keeps its upper 10 / 2 = 5 rows and the second its lower
        // 14 - 14 / 2 = 7 rows, so the image is 5 + 7 = 12 px tall; an odd height rounds the
        // offset down.
        first.bottomOffsets = new ArrayList<>(Collections.singletonList(first.height / 2));
        second.topOffsets = new ArrayList<>(Collections.singletonList(second.height / 2));
        BitmapFactory.Options o = saveAndMeasure(activity, out);
        assertEquals(8, o.outWidth);
        assertEquals(5 + 7, o.outHeight);
    }

    /** A shot whose file is gone by save time fails the save instead of writing an image with a blank band. */
    @Test
    public void shotMissingAtSaveFailsTheSave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File out = new File(Environment.getExternalStorageDirectory(), "missing");
        PrefsStore.prefs.edit().clear().putString("longshot_save_dir", out.getPath()).commit();
        // The "m" prefix keeps these file names apart from other tests' shots in the same cache
        // directory.
        ArrayList<LongShotInfo> shots = blankShots(app, "m");
        Intent edit = new Intent(app, LongShotEditActivity.class).putParcelableArrayListExtra("items", shots);
        LongShotEditActivity activity = Robolectric.buildActivity(LongShotEditActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The file is removed after the editor is set up, so only the save can notice that it is
        // gone.
        assertTrue(new File(shots.get(1).label).delete());
        shadowOf(activity).clickMenuItem(R.id.save);
        String failed = app.getString(R.string.longshot_failed);
        // Polls up to 200 times at 20 ms for the failure toast, draining the main looper so a
        // toast posted back from the save gets shown.
        for (int i = 0; i < 200 && !failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // listFiles returns null when the folder was never created; either outcome means no image
        // was written.
        assertTrue(out.listFiles() == null || out.listFiles().length == 0);
    }
}
