/*
 * Walks the screen brush end to end: an action code shows the BrushPanel singleton, touch events
 * draw one stroke, undo and redo move it off and back onto the stroke list, and save asks
 * CapReqActivity for a capture. The frame is then handed to ScreenCapture with the same extras
 * bundle, which closes the panel and starts CapSaveService. Static state (preferences, the pending
 * intent and the panel instance) is reset first because it outlives earlier tests.
 */
package h.d.e.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenshot.CapReqActivity;
import com.briviren.torderia.screenshot.CapSaveService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.capture.overlay.ScreenCapture;
import app.lifecycle.PrefsStore;
import app.util.AppUtils;

/** Screen brush: action 33 shows it; draw, undo, redo; save asks a capture with action 1 and the frame is saved. */
@RunWith(RobolectricTestRunner.class)
public class BrushTest {

    @Test
    public void drawUndoRedoThenSaveCapturesScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any step runs, so the save at the end sees the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsStore.prefs.edit().clear().commit();
        AppUtils.pendingIntent = null;
        // Clearing the static instance makes the non-null check below prove that this action
        // created the panel.
        BrushPanel.instance = null;

        AppUtils.handleAction(33, 3, null);
        BrushPanel panel = BrushPanel.instance;
        assertNotNull(panel);
        assertTrue(panel.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        // One down, move and up sequence from (10,10) to (60,80) makes exactly one stroke; every
        // event shares the down time t.
        panel.paletteView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.paletteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        panel.paletteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 80, 0));
        assertEquals(1, panel.paletteView.strokes.size());
        assertTrue(panel.undoButton.isEnabled());
        panel.undoButton.performClick();
        assertEquals(0, panel.paletteView.strokes.size());
        assertTrue(panel.redoButton.isEnabled());
        panel.redoButton.performClick();
        assertEquals(1, panel.paletteView.strokes.size());

        panel.toolbar.findViewById(R.id.save).performClick();
        Intent req = null;
        // The capture request does not appear at once, so the loop polls up to 100 times, sleeping
        // 10 ms and draining the looper each time, about one second in all.
        for (int i = 0; i < 100 && req == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            req = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(CapReqActivity.class.getName(), req.getComponent().getClassName());
        Bundle extras = req.getBundleExtra("extras");
        // The request carries extras with action 1, and this same bundle is passed back with the
        // frame below.
        assertEquals(1, extras.getInt("action"));

        // the frame arrives with the brush's bundle: the panel closes and the shot is saved
        ScreenCapture.SingletonHolder.instance.rotation = 0;
        // Rotation is fixed at 0 before the frame is delivered, so the result does not depend on
        // state left by other code.
        ScreenCapture.SingletonHolder.instance.onBitmapReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), extras);
        // 100 ms of looper time lets the posted close and save steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(BrushPanel.instance);
        Intent save = shadowOf(app).getNextStartedService();
        assertEquals(CapSaveService.class.getName(), save.getComponent().getClassName());
    }
}
