/*
 * Drives the smart launch page through the floating panel under Robolectric. bringUp clears prefs,
 * re-enables every shared page default and resets the floating-dot singleton, then reruns
 * MonitorInitTask so each test starts from a freshly started dot. openPage fires hub action 31,
 * switches the pager to the page for item 1 and polls until the page's background load has
 * finished. One test seeds usage stats for two installed apps and checks the order by visible time
 * and the launch on tap. The other stores manual mode with one package and checks that an empty
 * slot opens the picker for its position.
 */
package app.galtalix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.hover.AppChooseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.TimeUnit;

import app.chooser.FloatDotManager;
import app.lifecycle.PrefsStore;
import app.page.PageItem;
import app.page.PageStore;
import app.tortemex.menu.MenuPanel;
import app.tortemex.menu.TouchDotWindow;
import app.util.AppUtils;
import torderia.service.MonitorInitTask;

/** Smart launch page: most-used apps, or the manual slots filled through the app picker. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class GaltaLixPageTest {
    Application app;
    /**
     * The process-wide dot manager, fetched again and reset in bringUp so views and flags from an
     * earlier test do not carry over.
     */
    FloatDotManager dots;

    @Before
    public void bringUp() {
        app = RuntimeEnvironment.getApplication();
        // Overlay drawing is allowed before init runs, since the dot and its panel are windows
        // drawn over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        // The music page's media browser has no service to bind to here.
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService");
        // Clearing the prefs drops the mode and slots stored by an earlier test, and the two guide
        // flags are preset as already shown.
        PrefsStore.prefs.edit().clear().putBoolean("scroll_guide_showed", true)
                .putBoolean("smart_launch_guide_showed", true).commit();
        // PageStore.items is static, so a page switched off by an earlier test would stay off
        // without this loop.
        for (PageItem page : PageStore.items) {
            page.enabled = true; // the shared defaults, which PageStore.setEnabled edits in place
        }
        // The dot manager is a process singleton: start it again as a fresh process would.
        dots = FloatDotManager.Holder.INSTANCE;
        // EventBus refuses to register the same object twice, so the previous test's subscription
        // is removed before init registers the manager again.
        EventBus.getDefault().unregister(dots);
        if (dots.dotView != null) {
            ((TouchDotWindow) dots.dotView).remove(true);
        }
        // With started cleared and the views nulled, MonitorInitTask builds the dot and panel anew
        // for this test's application.
        dots.started = false;
        dots.dotView = null;
        dots.panel = dots.menuView = null;
        new MonitorInitTask((TouchApp) app).run();
        // Runs the work that init posted to the main looper, so the dot exists before a test opens
        // the panel.
        ShadowLooper.idleMainLooper();
    }

    void installApp(String pkg) {
        // The activity name is derived from the package, e.g. com.example.most gives
        // com.example.most.Main.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Adds the activity with a MAIN/LAUNCHER filter, so the package appears as a launchable
        // app when the page queries for apps.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, launcher);
    }

    /** Opens the panel on the smart launch page and waits for its background load. */
    GaltaLixPage openPage() throws InterruptedException {
        // Opens the panel through the shared action handler; the one-second idle lets the panel's
        // show steps run.
        AppUtils.handleAction(31, 3, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MenuPanel panel = (MenuPanel) dots.panel;
        // indexOfItem maps item 1 to its pager position; smooth scrolling is off so the switch
        // happens at once.
        panel.pager.setCurrentItem(panel.indexOfItem(1), false);
        GaltaLixPage page = (GaltaLixPage) panel.getItems().get(panel.indexOfItem(1));
        // Polls up to 200 times at 10 ms, about two seconds, until the adapter exists and the
        // load's disposable reports disposed; the load runs off the main thread, so each round
        // idles the looper to deliver what it posts.
        for (int i = 0; i < 200 && (page.adapter == null || page.loadDisposable == null
                || !page.loadDisposable.isDisposed()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Lets the adapter's update reach the RecyclerView, so view holders exist for the clicks
        // that follow.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return page;
    }

    @Test
    public void mostUsedAppsAreShownAndTapLaunchesOne() throws Exception {
        installApp("com.example.little");
        installApp("com.example.most");
        // Allows usage-stats access for this app in AppOps, so the page's usage query is
        // permitted.
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Both apps were first seen an hour ago and last used a minute ago; only visible time
        // differs, 50 s for most and 10 s for little, so most must sort first.
        for (String pkg : new String[]{"com.example.little", "com.example.most"}) {
            UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                    .setFirstTimeStamp(now - 3600_000).setLastTimeStamp(now - 60_000).build();
            stats.mTotalTimeVisible = pkg.endsWith("most") ? 50_000 : 10_000;
            shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats);
        }
        GaltaLixPage page = openPage();
        assertEquals("com.example.most", page.adapter.items.get(0).value);
        assertEquals("com.example.little", page.adapter.items.get(1).value);
        // Tapping position 0 must start the launcher activity of com.example.most.
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("com.example.most", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void manualEmptySlotOpensPickerForItsPosition() throws Exception {
        // Mode 2 with one stored package: the grid shows that package first and pads out to nine
        // slots.
        PrefsStore.prefs.edit().putInt("smart_launch_mode", 2).putString("smart_manual_pkgs", "com.example.a").commit();
        GaltaLixPage page = openPage();
        assertEquals(9, page.adapter.getItemCount());
        assertEquals("com.example.a", page.adapter.items.get(0).value);
        // Position 1 is an empty slot; the picker must receive from 4 and pos 1 so it knows which
        // slot to fill.
        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(AppChooseActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(4, picker.getIntExtra("from", 0));
        assertEquals(1, picker.getIntExtra("pos", -1));
    }
}
