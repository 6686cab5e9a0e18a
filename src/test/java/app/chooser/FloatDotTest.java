/*
 * Tests the floating dot manager under Robolectric with overlay drawing allowed: each test starts
 * from a freshly started process-wide FloatDotManager and checks which windows the shadow window
 * manager holds after taps, long presses, drags, permission changes and setting changes. Touches
 * are synthetic MotionEvents dispatched straight to the dot view, and the main looper is idled,
 * sometimes for a set time, to run delayed work such as long-press, double-tap and auto-hide
 * timers.
 */
package app.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.briviren.torderia.app.TouchApp;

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
import java.util.concurrent.TimeUnit;

import app.lifecycle.PrefsStore;
import app.page.PageItem;
import app.page.PageStore;
import app.screenrecord.recorder.ScreenRecorder;
import app.settings.AppSettings;
import app.tortemex.menu.MenuPanel;
import app.tortemex.menu.TouchDotWindow;
import torderia.service.MonitorInitTask;

/** Floating dot, drag to hide, app-op watcher, auto-crop bounds window. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class FloatDotTest {
    Application app;
    /**
     * The singleton under test, reset in bringUp.
     */
    FloatDotManager dots;

    @Before
    public void bringUp() {
        app = RuntimeEnvironment.getApplication();
        // Overlay permission is reported granted so the dot and panel windows can be added.
        ShadowSettings.setCanDrawOverlays(true);
        // The music page's media browser has no service to bind to here.
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService");
        // Both guides are marked shown so no guide window joins the list the tests inspect.
        PrefsStore.prefs.edit().clear().putBoolean("scroll_guide_showed", true)
                .putBoolean("smart_launch_guide_showed", true).commit();
        for (PageItem page : PageStore.items) {
            page.enabled = true; // the shared defaults, which PageStore.setEnabled edits in place
        }
        // The manager is a process singleton: start it again as a fresh process would.
        dots = FloatDotManager.Holder.INSTANCE;
        // EventBus throws when an already registered object is registered again, so the old
        // registration is dropped before the restart.
        EventBus.getDefault().unregister(dots);
        // Removes the dot window left by an earlier test so only the new one is listed.
        if (dots.dotView != null) {
            ((TouchDotWindow) dots.dotView).remove(true);
        }
        // Clearing started and every window reference lets the manager build all of them anew.
        dots.started = false;
        dots.dotView = null;
        dots.panel = dots.menuView = null;
        dots.dotOverlay = null;
        dots.dragTargetWindow = null;
        dots.popupWindow = null;
        dots.lastTapTime = dots.lastClickTime = 0;
        new MonitorInitTask((TouchApp) app).run();
        // Runs work posted during start-up so the dot window is in place before the test body.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Every view currently added through the window manager, as recorded by its shadow.
     */
    List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    View dot() {
        // The touchable view inside the dot window, which receives the synthetic events.
        return ((TouchDotWindow) dots.dotView).dotView;
    }

    void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Down then up with no time between, so neither the long-press nor the drag path starts.
     */
    void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 10, 10);
        touch(v, MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void dotIsAddedAndTapOpensMenuPanel() {
        assertTrue(windows().contains(dot()));
        tap(dot());
        ShadowLooper.idleMainLooper();
        MenuPanel panel = (MenuPanel) dots.panel;
        assertTrue(windows().contains(panel.rootLayout));
        assertEquals(View.VISIBLE, panel.rootLayout.getVisibility());
    }

    @Test
    public void tapWhileRecordingOpensControlsOrStops() {
        ScreenRecorder recorder = ScreenRecorder.Holder.instance;
        // recording true makes the tap open the recording controls popup instead of the menu.
        recorder.recording = true;
        try {
            tap(dot());
            assertTrue(windows().contains(dots.popupWindow.contentView));
            // Four seconds of looper time let the controls popup hide itself.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertFalse(dots.popupWindow.isShowing());
            // With sr_click_stop set, a tap while recording stops it instead.
            PrefsStore.prefs.edit().putBoolean("sr_click_stop", true).commit();
            dots.lastTapTime = 0; // taps within 500 ms of the last one are dropped
            tap(dot());
            assertFalse(recorder.recording);
        } finally {
            recorder.recording = false;
        }
    }

    @Test
    public void dragOntoTargetHidesDot() {
        // drag_hide enables the drop target that hides the dot.
        PrefsStore.putBoolean2("drag_hide", true);
        View dot = dot();
        // A 1 px move after down starts a drag; 1 s of looper time then lets the target window
        // appear.
        touch(dot, MotionEvent.ACTION_DOWN, 0, 0);
        touch(dot, MotionEvent.ACTION_MOVE, 1, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View target = dots.dragTargetWindow.contentView;
        assertTrue(windows().contains(target));
        int[] d = new int[2], t = new int[2];
        dot.getLocationOnScreen(d);
        target.getLocationOnScreen(t);
        // Turns the target's screen position into dot view coordinates one pixel inside its
        // top-left corner: dot at (500, 800) and target at (400, 1600) give x = -99, y = 801.
        int x = 1 + t[0] - d[0], y = 1 + t[1] - d[1];
        touch(dot, MotionEvent.ACTION_MOVE, x, y);
        ShadowLooper.idleMainLooper();
        touch(dot, MotionEvent.ACTION_MOVE, x, y);
        touch(dot, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Dropping on the target turns app_switch off, removes the target and hides the dot.
        assertFalse(PrefsStore.getBooleanPref("app_switch", true));
        assertFalse(windows().contains(target));
        assertFalse(((TouchDotWindow) dots.dotView).isShowing());
    }

    @Test
    public void dragAfterCancelledDragShowsTargetAgain() {
        PrefsStore.putBoolean2("drag_hide", true);
        View dot = dot();
        touch(dot, MotionEvent.ACTION_DOWN, 0, 0);
        touch(dot, MotionEvent.ACTION_MOVE, 5, 5);
        // A cancelled drag must clear the target window reference.
        touch(dot, MotionEvent.ACTION_CANCEL, 5, 5);
        assertNull(dots.dragTargetWindow);
        // A second drag must build a new target window.
        touch(dot, MotionEvent.ACTION_DOWN, 0, 0);
        touch(dot, MotionEvent.ACTION_MOVE, 5, 5);
        assertNotNull(dots.dragTargetWindow);
        assertTrue(windows().contains(dots.dragTargetWindow.contentView));
    }

    @Test
    public void doubleTapRunsDoubleActionInsteadOfTap() {
        // HOME as the double-tap action; two quick taps must start the home screen.
        PrefsStore.prefs.edit().putString("dot_double_action", "HOME").commit();
        tap(dot());
        tap(dot());
        // Idling past the double-tap wait confirms the single-tap menu never opens.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(windows().contains(((MenuPanel) dots.panel).rootLayout));
    }

    @Test
    public void longPressRunsLongAction() {
        PrefsStore.prefs.edit().putString("dot_long_action", "CAMERA").commit();
        // Held for 1 s of looper time so the long press fires before the up.
        touch(dot(), MotionEvent.ACTION_DOWN, 10, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(dot(), MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper();
        // CAMERA as the long action starts the still-image camera intent.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(windows().contains(((MenuPanel) dots.panel).rootLayout));
    }

    @Test
    public void usageAccessGrantOpensPanelOnSmartLaunchPage() {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Granting usage access must make the app-op watcher open the menu panel.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MenuPanel panel = (MenuPanel) dots.panel;
        assertTrue(windows().contains(panel.rootLayout));
        // The pager must sit on the page holding item 1.
        assertEquals(panel.indexOfItem(1), panel.pager.getCurrentItem());
    }

    @Test
    public void autoCropSettingShowsBoundsObserverWindow() {
        // Turning cap_auto_crop on adds the bounds observer window; turning it off removes it.
        AppSettings.putIntSetting("cap_auto_crop", 1);
        ShadowLooper.idleMainLooper();
        assertTrue(windows().contains(dots.dotOverlay.observerView));
        AppSettings.putIntSetting("cap_auto_crop", 0);
        ShadowLooper.idleMainLooper();
        assertFalse(windows().contains(dots.dotOverlay.observerView));
    }
}
