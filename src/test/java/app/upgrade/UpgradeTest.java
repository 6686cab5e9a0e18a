/*
 * Writes an upgrade entry into the remote config file on disk and follows it through the menu
 * panel. The panel is opened by an action and closed, and the check that runs afterward fills
 * UpgradeManager.upgradeInfo. On the next opening, an UpgradeDialog sits last in the panel's guide
 * windows, and its ok button starts a market intent for this package. FloatDotManager is a process
 * singleton that started before overlays were allowed, so the test unregisters it and reruns
 * MonitorInitTask. The io scheduler is made synchronous during the test and reset after it.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chooser.FloatDotManager;
import app.lifecycle.PrefsStore;
import app.tortemex.menu.FloatPanelBase;
import app.tortemex.menu.MenuPanel;
import app.util.AppUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import torderia.service.MonitorInitTask;

/** Upgrade prompt: the upgrade JSON in the remote config file, read after the panel closes, shows the prompt on the next open; update opens the store page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class UpgradeTest {

    @After
    public void resetSchedulers() {
        // Undoes the trampoline io scheduler so later tests get RxJava's normal schedulers again.
        RxJavaPlugins.reset();
    }

    /**
     * Action 31 opens the panel. Idling for one second and then once more lets delayed and newly
     * posted work finish before the dot manager's current panel is read.
     */
    MenuPanel openPanel(FloatDotManager dots) {
        AppUtils.handleAction(31, 3, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        return (MenuPanel) dots.panel;
    }

    @Test
    public void remoteUpgradeShowsPromptAndUpdateOpensStore() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "remote_config.json"))) {
            // The JSON text has a doubled backslash before n, so msg decodes to a backslash
            // followed by n. The assertion below expects a real line break there, so the upgrade
            // reader must turn that sequence into a newline.
            out.write(("{\"upgrade_json\": {\"type\": 1, \"newVerCode\": 500012, \"newVerName\": \"5.1\","
                    + " \"msg\": \"Faster menu\\\\nFixes\"}}").getBytes("UTF-8"));
        }
        ShadowSettings.setCanDrawOverlays(true);
        // The prompt's update button pulses 99999 times; idling would otherwise play every frame.
        ValueAnimator.setDurationScale(0f);
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService");
        PrefsStore.prefs.edit().clear().putBoolean("scroll_guide_showed", true)
                .putBoolean("smart_launch_guide_showed", true).commit();
        // Trampoline runs io work on the calling thread, so reading the remote config finishes
        // within the looper idles.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Bring the dot manager up again now that overlays are allowed, as a fresh process would.
        FloatDotManager dots = FloatDotManager.Holder.INSTANCE;
        EventBus.getDefault().unregister(dots);
        dots.started = false;
        new MonitorInitTask((TouchApp) app).run();
        ShadowLooper.idleMainLooper();

        // The panel runs the check one second after it has closed.
        openPanel(dots).dismiss();
        // Two seconds is enough to cover the one-second delay after dismiss, so the check has run
        // by the assertions.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("5.1", UpgradeManager.upgradeInfo.verName);
        assertEquals("Faster menu\nFixes", UpgradeManager.upgradeInfo.msg);

        List<FloatPanelBase> windows = openPanel(dots).guideWindow.windows;
        UpgradeDialog dialog = (UpgradeDialog) windows.get(windows.size() - 1);
        // A show time above 0 confirms the prompt recorded its display when the panel opened.
        assertTrue(PrefsStore.prefs.getLong("float_upgrade_guide_showtime", 0) > 0);
        dialog.root.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
