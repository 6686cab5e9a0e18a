/*
 * Tests the boost feature under Robolectric: the process list opened from the hub action, killing
 * the ticked apps and handing a BoostResult to the result screen, the result screen with and
 * without a result, the notice settings screen, and the rule for showing the boost notice. Memory
 * figures come from a faked ActivityManager.MemoryInfo and installed apps from
 * ShadowPackageManager, so each test sets only the inputs it needs. setUp empties the shared prefs
 * store and re-arms the static click debouncer, and the @After method idles the looper; without
 * both, settings or a swallowed click from one test would change the result of the next.
 */
package com.briviren.torderia.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.boost.model.BoostResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.boost.ui.BoostNoticeHelper;
import app.lifecycle.PrefsStore;
import app.settings.AppSettings;
import app.util.AppUtils;

/** Boost from the hub, the result screen without an ad. */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    @Before
    public void setUp() throws Exception {
        // the app's prefs holder is static and outlives one test's application
        PrefsStore.prefs.edit().clear().commit();
        // butterknife's click debouncer is static: a test that ended before it re-armed would
        // swallow every later click
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, so setBoolean takes null as its instance; writing true lets this
        // test's first click go through.
        armed.setAccessible(true);
        armed.setBoolean(null, true);
    }

    @After
    public void idle() {
        // lets butterknife's click debouncer re-arm before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs a plain app, with no flags, under the given package name.
     */
    private static void install(String pkg) {
        install(pkg, 0);
    }

    private static void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Every name field is set to the package, so rows can be told apart by package alone.
        info.applicationInfo.name = pkg;
        // The flags are copied unchanged; FLAG_SYSTEM marks an app that the list must leave out.
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void hubOpensListAndBoostKillsTickedAppsThenResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 4 GiB in total with 1 GiB free, so three quarters of memory is in use.
        mi.totalMem = 4L << 30;
        mi.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(mi);
        install("com.example.alpha");
        install("com.example.beta");
        install("com.whatsapp");
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM); // never listed

        // With no recent boost stored, this action opens the process list; the same call near the
        // end of the test opens the result screen instead.
        AppUtils.handleAction(34, 3, null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ProcessListActivity.class.getName(), open.getComponent().getClassName());

        ProcessListActivity list = Robolectric.buildActivity(ProcessListActivity.class, open).setup().get();
        // The app list is filled off the main thread, so the loop sleeps and idles the looper
        // until the adapter is set, giving up after ten seconds and leaving the failure to the
        // assert below.
        long end = System.currentTimeMillis() + 10000;
        while (list.adapter == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.adapter);
        RecyclerView rv = list.mRecyclerView;
        // An explicit measure and layout makes the RecyclerView bind its rows so they can be read
        // as children; the three rows are alpha, beta and the chat app, with the system app left
        // out.
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(3, rv.getChildCount());
        // Apps start ticked except chat apps, which are kept; untick alpha so only beta is boosted.
        for (int i = 0; i < rv.getChildCount(); i++) {
            CheckBox cb = rv.getChildAt(i).findViewById(android.R.id.checkbox);
            String title = ((ProcessListActivity.AppViewHolder) rv.getChildViewHolder(rv.getChildAt(i))).titleView.getText().toString();
            // The title is the message, so a failure names the row; a row is ticked exactly when
            // it is not the chat app.
            assertEquals(title, !title.contains("whatsapp"), cb.isChecked());
            if (title.contains("alpha")) {
                cb.performClick();
            }
        }
        // Once alpha is unticked, only beta remains in runningApps, and the boost button stays
        // enabled because something is still ticked.
        assertEquals(1, list.runningApps.size());
        assertTrue(list.mRealBoostBtn.isEnabled());
        list.mRealBoostBtn.performClick();

        // ShadowActivityManager records the last package passed to killBackgroundProcesses, which
        // must be beta alone.
        assertEquals("com.example.beta", shadowOf(am).getBackgroundPackage());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), result.getComponent().getClassName());
        BoostResult r = result.getParcelableExtra("result");
        // A positive freedBytes marks a real boost; the direct route below carries -1 instead.
        assertTrue(r.freedBytes > 0);
        assertTrue(list.isFinishing());

        // Boosted a moment ago: the hub opens the result directly.
        AppUtils.handleAction(34, 3, null);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), again.getComponent().getClassName());
        // -1 is the freedBytes the hub passes when it opens the result without running a new
        // boost.
        assertEquals(-1L, ((BoostResult) again.getParcelableExtra("result")).freedBytes);
        BoostActivity done = Robolectric.buildActivity(BoostActivity.class, again).setup().get();
        // Five seconds of looper time lets the result animation run to its end before its state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(done.mBootAnimView.finished);
        // With freedBytes at -1, the finished animation leaves the number text hidden.
        assertEquals(android.view.View.GONE, done.mBootAnimView.numberText.getVisibility());
    }

    @Test
    public void resultScreenCarriesOnWithoutAd() {
        BoostResult r = new BoostResult();
        r.name = "n";
        r.summary = "s";
        // 3 << 20 is 3 MiB, a positive amount, which takes the path of a real boost.
        r.freedBytes = 3 << 20;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoostActivity.class).putExtra("result", r);
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(activity.mBootAnimView.finished);
        // With no ad shown, the activity stays open after the animation instead of finishing, and
        // adContainer stays empty.
        assertFalse(activity.isFinishing());
        assertFalse(activity.adShown);
        assertEquals(0, activity.adContainer.getChildCount());
    }

    @Test
    public void settingsStoreNoticeSwitchAndThreshold() {
        BoostSettingsActivity activity = Robolectric.buildActivity(BoostSettingsActivity.class).setup().get();
        // The prefs store is empty, so the switch shows the notice as on by default.
        assertTrue(activity.mNoticeSwitch.isChecked());
        // Tapping the row, not the switch itself, toggles the setting, writes it to the store at
        // once and disables the percent row along with it.
        activity.findViewById(com.briviren.torderia.cn.R.id.notice_layout).performClick();
        assertFalse(PrefsStore.getBooleanPref("boost_notice_enabled", true));
        assertFalse(activity.mNoticeSwitch.isChecked());
        assertFalse(activity.mPercentLayout.isEnabled());
        // Idling lets the debouncer re-arm; without it, the next tap would be swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.briviren.torderia.cn.R.id.notice_layout).performClick();
        assertTrue(PrefsStore.getBooleanPref("boost_notice_enabled", false));
        assertTrue(activity.mPercentLayout.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        activity.mPercentLayout.performClick();
        org.robolectric.shadows.ShadowAlertDialog dialog = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        // Choosing item 1 in the threshold dialog stores 90 and shows it as 90%.
        dialog.clickOnItem(1);
        assertEquals(90, PrefsStore.getIntPref("boost_notice_percent", 0));
        assertEquals("90%", activity.mPercentView.getText().toString());
        // A new activity reads the value back from the store, which shows it was saved and not
        // only displayed.
        BoostSettingsActivity again = Robolectric.buildActivity(BoostSettingsActivity.class).setup().get();
        assertEquals("90%", again.mPercentView.getText().toString());
    }

    @Test
    public void noticeFollowsSwitchThresholdAndLastBoost() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 100L << 20;
        mi.availMem = 15L << 20; // 85% used
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // automatic threshold: remote default 70
        assertTrue(BoostNoticeHelper.shouldShowNotice(app));
        // 85% in use is below a 90 threshold, so no notice; with 80, usage is above the threshold
        // and the notice returns.
        AppSettings.putIntSetting("boost_notice_percent", 90);
        assertFalse(BoostNoticeHelper.shouldShowNotice(app));
        AppSettings.putIntSetting("boost_notice_percent", 80);
        assertTrue(BoostNoticeHelper.shouldShowNotice(app));
        // Turning the notice off overrides a threshold that is met.
        AppSettings.putBooleanSetting("boost_notice_enabled", false);
        assertFalse(BoostNoticeHelper.shouldShowNotice(app));
        AppSettings.putBooleanSetting("boost_notice_enabled", true);
        // A boost just now suppresses the notice, while one six minutes ago no longer does, so the
        // quiet period after a boost is under six minutes.
        AppSettings.putLong("boost_last_time", System.currentTimeMillis());
        assertFalse(BoostNoticeHelper.shouldShowNotice(app));
        AppSettings.putLong("boost_last_time", System.currentTimeMillis() - 6 * 60 * 1000L);
        assertTrue(BoostNoticeHelper.shouldShowNotice(app));
    }

    @Test
    public void noResultFinishesAtOnce() {
        // With no result extra, the activity has nothing to show and is already finishing by the
        // end of setup.
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BoostActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
