/*
 * Walks the rating prompt from start to finish. The test seeds preferences with the usage count
 * met and the guides marked shown, restarts the float-dot manager, then opens and closes the menu
 * panel without a pick. The prompt window is looked up in the shadow window manager. Clicking OK
 * must start a store intent, set the clicked flag and remove the window. Each step idles the main
 * looper because showing and closing panels runs through posted work and animations.
 */
package app.syvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import app.chooser.FloatDotManager;
import app.lifecycle.PrefsStore;
import app.misc.AppHelper;
import app.tortemex.menu.MenuPanel;
import app.util.AppUtils;
import torderia.service.MonitorInitTask;

/** Rating prompt: closing the float menu once the usage counts are met shows it; OK opens the store page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class SyvaTraTest {

    @Test
    public void panelCloseWithTapCountMetShowsPromptAndOkOpensStore() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // The prompt's OK button pulses 99999 times; idling would otherwise play every frame.
        ValueAnimator.setDurationScale(0f);
        // No media browser service exists in tests; declaring the action unbindable makes the bind
        // attempt be refused.
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService");
        // The guide flags keep other first-run windows from appearing; tap_cnt at 20 is the count
        // this test needs for the prompt to show.
        PrefsStore.prefs.edit().clear().putBoolean("scroll_guide_showed", true)
                .putBoolean("smart_launch_guide_showed", true).putInt("tap_cnt", 20).commit();
        // Bring the dot manager up again now that overlays are allowed, as a fresh process would.
        FloatDotManager dots = FloatDotManager.Holder.INSTANCE;
        // EventBus rejects a second register of the same subscriber, so the manager is
        // unregistered before MonitorInitTask registers it again.
        EventBus.getDefault().unregister(dots);
        dots.started = false;
        new MonitorInitTask((TouchApp) app).run();
        ShadowLooper.idleMainLooper();

        AppUtils.handleAction(31, 3, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // closed without picking an item (outside touch)
        ((MenuPanel) dots.panel).dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        View prompt = AppHelper.syvaTra.rootView;
        assertTrue(windows.getViews().contains(prompt));
        // A positive show time shows the prompt stamped when it appeared.
        assertTrue(PrefsStore.prefs.getLong("score_guide_show_time", 0) > 0);

        prompt.findViewById(R.id.ok).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(PrefsStore.getBooleanPref("score_guide_clicked", false));
        assertFalse(windows.getViews().contains(prompt));
    }
}
