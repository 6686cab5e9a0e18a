/*
 * Checks edge swipe gestures through the overlay strips that TouchEdgeManager adds as windows.
 * showStrips enables gestures in prefs, clears the singleton's strip views and resets the dot
 * manager, then reruns MonitorInitTask so the strips are added again for this test's application.
 * swipe sends a down, two moves and an up along x and then drains the main looper. The tests
 * expect a full left swipe to start the home activity, a fifth-length swipe to start nothing, and
 * a full inward right swipe to open the accessibility dialog.
 */
package app.gesture.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.guide.GestureAccDialogActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.chooser.FloatDotManager;
import app.lifecycle.PrefsStore;
import torderia.service.MonitorInitTask;

/** Edge swipe gestures: the edge strips run left/right_ges_action when swiped far enough. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class TouchEdgeManagerTest {
    Application app;
    /**
     * Fetched once per test instance, but the object is shared by the whole process, so showStrips
     * resets its fields.
     */
    TouchEdgeManager edges = TouchEdgeManager.Holder.INSTANCE;

    @Before
    public void showStrips() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        PrefsStore.prefs.edit().clear().putBoolean("ges_enable", true).commit();
        // The manager is a process singleton: start it again as a fresh process would.
        edges.context = app;
        // With the strips and overlays nulled, the init path creates and adds fresh ones instead
        // of reusing views from an earlier test.
        edges.leftEdgeView = edges.rightEdgeView = edges.bottomEdgeView = null;
        edges.leftOverlay = edges.rightOverlay = null;
        FloatDotManager dots = FloatDotManager.Holder.INSTANCE;
        EventBus.getDefault().unregister(dots);
        dots.started = false;
        dots.dotView = null;
        dots.panel = dots.menuView = null;
        new MonitorInitTask((TouchApp) app).run(); // shows the strips when overlays are allowed
    }

    /**
     * Returns every view added through the shadow window manager, used to check that both strips
     * are showing.
     */
    List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    void swipe(View strip, int dx) {
        long now = SystemClock.uptimeMillis();
        // Each row is an action and an x offset: down at 0, move to dx/2, move to dx, up at dx;
        // e.g. dx 100 from x 300 passes 350 and ends at 400.
        int[][] points = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dx / 2},
                {MotionEvent.ACTION_MOVE, dx}, {MotionEvent.ACTION_UP, dx}};
        for (int[] p : points) {
            // x starts at 300 and y stays at 200; all four events share one timestamp.
            MotionEvent e = MotionEvent.obtain(now, now, p[0], 300 + p[1], 200, 0);
            strip.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs any action the strip posted, before the test reads started activities.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void leftSwipeGoesHome() {
        assertTrue(windows().contains(edges.leftEdgeView.overlayView));
        assertTrue(windows().contains(edges.rightEdgeView.overlayView));
        // triggerHeight is used as the swipe distance, so this swipe reaches the threshold
        // exactly.
        swipe(edges.leftEdgeView.overlayView, edges.triggerHeight);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void shortSwipeDoesNothingAndBackNeedsAccessibility() {
        // A fifth of the threshold is too short and must start no activity.
        swipe(edges.leftEdgeView.overlayView, edges.triggerHeight / 5);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The right strip is swiped inward with a negative dx; the expected result is the
        // accessibility guide dialog, not a back action.
        swipe(edges.rightEdgeView.overlayView, -edges.triggerHeight);
        assertEquals(GestureAccDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
