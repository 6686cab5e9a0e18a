/*
 * Robolectric tests for the screenshot editor. open() feeds a solid green bitmap into the
 * ScreenCapture singleton, which starts CapEditActivity, and builds the editor from that intent.
 * Gestures go in as down, move and up events: to the editor view through dispatchTouchEvent, and
 * straight into the crop overlay's own handler. saveAndRead presses save, waits for the activity
 * to finish, and decodes the one file in the save dir. Each test therefore uses its own dir name.
 */
package com.briviren.torderia.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import android.graphics.RectF;

import com.briviren.lib.cap.image.PhotoEditorView;
import com.briviren.lib.cap.image.crop.CropOverlayView;
import com.briviren.torderia.cn.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.capture.overlay.ScreenCapture;
import app.lifecycle.PrefsStore;

/** Edit screenshot: doodle, undo/redo, mosaic, crop, save writes the cropped file; the crop window rules. */
@RunWith(RobolectricTestRunner.class)
public class CapEditTest {

    /**
     * A three-event gesture 10 ms apart; the single move takes the pointer straight to the end
     * point.
     */
    private static void stroke(PhotoEditorView v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Grants storage permission and sets prefs to PNG output in dir. With cap_action set to 3, the
     * ready bitmap leads to the editor being started, as the assertion checks. Rotation is reset
     * because the singleton keeps it between tests. Idling one second of looper time lets the
     * editor's delayed setup run.
     */
    private static CapEditActivity open(Application app, File dir, int w, int h) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsStore.prefs.edit().clear().putInt("cap_action", 3).putString("cap_save_format", "PNG")
                .putString("cap_save_dir", dir.getPath()).commit();
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        ScreenCapture.SingletonHolder.instance.rotation = 0;
        ScreenCapture.SingletonHolder.instance.onBitmapReady(shot, null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CapEditActivity.class.getName(), open.getComponent().getClassName());
        CapEditActivity activity = Robolectric.buildActivity(CapEditActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Saving finishes on its own schedule, so this polls up to 100 × 20 ms (2 s) for the activity
     * to finish. It then expects exactly one file in dir.
     */
    private static Bitmap saveAndRead(CapEditActivity activity, File dir) throws Exception {
        activity.findViewById(R.id.top_menu_save).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    @Test
    public void doodleUndoRedoMosaicCropAndSave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "edited");
        CapEditActivity activity = open(app, dir, 40, 60);
        PhotoEditorView editor = activity.cropImageView.editorView;

        activity.findViewById(R.id.menu_doodle).performClick();
        stroke(editor, 2, 2, 30, 30);
        // Each doodle gesture adds one stroke; undo removes it and redo brings it back.
        assertEquals(1, editor.strokes.size());
        activity.findViewById(R.id.doodle_undo).performClick();
        assertEquals(0, editor.strokes.size());
        activity.findViewById(R.id.doodle_redo).performClick();
        assertEquals(1, editor.strokes.size());
        activity.findViewById(R.id.doodle_close).performClick();

        activity.findViewById(R.id.menu_mosaic).performClick();
        // Mosaic switches the editor to style 2, and mosaic strokes go into the same strokes list,
        // so the count reaches 2.
        assertEquals(2, editor.getStyle());
        stroke(editor, 5, 40, 35, 40);
        assertEquals(2, editor.strokes.size());

        Bitmap out = saveAndRead(activity, dir);
        // With no crop applied, the saved image keeps the shot's full 40x60 size.
        assertEquals(40, out.getWidth());
        assertEquals(60, out.getHeight());
    }

    /** Crop window rules: edges stay inside the image and keep a minimum size; the save takes the window. */
    @Test
    public void cropWindowDragIsClampedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "cropped");
        CapEditActivity activity = open(app, dir, 200, 300);
        activity.findViewById(R.id.menu_crop).performClick();
        CropOverlayView overlay = activity.cropImageView.cropOverlayView;
        // Dragging the top-left corner to (-50, 100) clamps left to 0 and moves top to 100.
        drag(overlay, 0, 0, -50, 100);        // top-left corner: left stops at the image edge
        // Dragging the bottom edge to 120 would leave 20 px, so it stops at top + min instead. At
        // density 1 that gives 100 + 48 = 148.
        drag(overlay, 100, 300, 100, 120);    // bottom edge: stops at the minimum height
        int min = Math.round(48 * overlay.density);
        // Right stays at the image width of 200; only top and bottom moved.
        assertEquals(new RectF(0, 100, 200, 100 + min), overlay.cropRect);
        Bitmap out = saveAndRead(activity, dir);
        assertEquals(200, out.getWidth());
        // The saved height equals the window's height, so saving uses the crop rect.
        assertEquals(min, out.getHeight());
    }

    /** The mosaic size popup previews a centred square even on a shot smaller than that square. */
    @Test
    public void mosaicPreviewOnSmallShot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CapEditActivity activity = open(app, new File(Environment.getExternalStorageDirectory(), "small"), 40, 60);
        activity.findViewById(R.id.menu_mosaic).performClick();
        activity.findViewById(R.id.mosaic_style).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On a 40-wide shot the preview bitmap is 40 wide, bounded by the shot.
        assertEquals(40, activity.cropImageView.editorView.cropBitmap.getWidth());
    }

    /** Past 20 strokes the oldest leaves the undo list but stays in the picture that is saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oldestStrokeStaysAfterTwentyMore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "many");
        CapEditActivity activity = open(app, dir, 40, 60);
        PhotoEditorView editor = activity.cropImageView.editorView;
        activity.findViewById(R.id.menu_doodle).performClick();
        // One stroke at y=5, then 20 at y=50, is 21 in all, more than the undo list holds, so the
        // first one leaves the list.
        stroke(editor, 2, 5, 38, 5);
        for (int i = 0; i < 20; i++) {
            stroke(editor, 2, 50, 38, 50);
        }
        // Undo removes only the latest y=50 stroke; the y=5 stroke must still be in the saved
        // picture.
        activity.findViewById(R.id.doodle_undo).performClick();
        activity.findViewById(R.id.doodle_close).performClick();
        Bitmap out = saveAndRead(activity, dir);
        assertEquals(Color.BLACK, out.getPixel(20, 5));
        // the shot itself stays drawn 1:1 at the origin, where the crop window takes it
        assertEquals(Color.GREEN, out.getPixel(1, 30));
    }

    /**
     * Sends the events to the overlay's onTouchEvent directly, not through the view tree.
     */
    private static void drag(CropOverlayView v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Storage permission refused for good: the tip dialog leaves the editor without views; back still leaves. */
    @Test
    public void backAfterStoragePermissionRefusedLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is denied, so the editor starts without it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsStore.prefs.edit().clear().putInt("cap_action", 3).commit();
        Bitmap shot = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        ScreenCapture.SingletonHolder.instance.rotation = 0;
        ScreenCapture.SingletonHolder.instance.onBitmapReady(shot, null);
        Intent open = shadowOf(app).getNextStartedActivity();
        CapEditActivity activity = Robolectric.buildActivity(CapEditActivity.class, open).setup().get();
        // Delivers a denied result for request 1, which makes the editor show its tip instead of
        // building its views.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial alone does not close the editor; only the back press does.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
