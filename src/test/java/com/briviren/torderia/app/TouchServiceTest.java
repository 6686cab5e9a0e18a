/*
 * Runs the shortcut-notification service under Robolectric and checks what it shows and does: the
 * foreground notification and its rows of items, how a tapped item comes back to the service as a
 * click_nt_item start command, how the show_nc setting and a saved item list drop or rebuild the
 * notification, and whether the boot broadcast starts the service. Before and after each test the
 * prefs store is emptied, and before each test the started-activity and started-service queues are
 * emptied, so one test's settings or intents never reach the next. Starts are read from
 * ShadowApplication's queues, and each read takes the recorded intent off its queue.
 */
package com.briviren.torderia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briviren.lib.common.utils.ServiceActivity;
import com.briviren.torderia.cn.R;

import org.junit.Before;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import app.chooser.ItemLists;
import app.chooser.MenuItem2;
import app.lifecycle.PrefsStore;
import app.settings.AppSettings;

/** Shortcut notification service, its buttons, auto-run at boot. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class TouchServiceTest {
    /** PrefsStore keeps the first test's preferences for the whole run: leave them as found. */
    @After
    public void clearPrefs() {
        // commit writes at once rather than in the background, so the next read sees an empty
        // store; setUp calls this too, so even the first test starts from nothing.
        PrefsStore.prefs.edit().clear().commit();
    }

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Emptying both queues means the getNext lookups below only see intents that this test
        // caused.
        shadowApp.clearNextStartedActivities();
        shadowApp.clearStartedServices();
        clearPrefs();
    }

    /** TouchService.ensureRunning starts the service at once, or through ServiceActivity from the background. */
    private static String touchServiceStart(ShadowApplication shadowApp) {
        // The direct start is checked first; only when no service start is queued does it look for
        // the ServiceActivity hop and read the wrapped intent from its "service" extra.
        Intent service = shadowApp.getNextStartedService();
        if (service == null) {
            Intent activity = shadowApp.getNextStartedActivity();
            // Any other activity, or none at all, counts as no start and gives null; either way,
            // that activity has already been taken off the queue.
            if (activity == null || !ServiceActivity.class.getName().equals(activity.getComponent().getClassName())) return null;
            service = activity.getParcelableExtra("service");
        }
        // Only the class name is returned, which both routes share, so callers compare with
        // TouchService without caring which route was taken.
        return service.getComponent().getClassName();
    }

    /**
     * Looks through every broadcast recorded for the application, not just the latest, so a
     * close-dialogs broadcast sent at any point in the test counts.
     */
    private boolean closeShadeSent() {
        for (Intent i : shadowApp.getBroadcastIntents()) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void notificationButtonRunsTheHubFromSource7() {
        // Stored before create() so the value is already there whenever the service reads it.
        AppSettings.putBoolean("guide_showed", true);
        ServiceController<TouchService> controller =
                Robolectric.buildService(TouchService.class, new Intent(app, TouchService.class)).create().startCommand(0, 1);
        TouchService service = controller.get();
        // The service must post its foreground notification under id 1234; the show_nc test checks
        // that the same id comes back.
        assertEquals(1234, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();

        // the default items: screenshot, record, boost, home, settings - one row of five
        View content = n.contentView.apply(app, new FrameLayout(app));
        ViewGroup row1 = content.findViewById(R.id.row1);
        assertEquals(5, row1.getChildCount());
        // Five items fit in row1, so the second row is hidden rather than shown empty.
        assertEquals(View.GONE, content.findViewById(R.id.row2).getVisibility());

        // tapping "home" sends click_nt_item back to the service, which closes the shade and goes home
        row1.getChildAt(3).findViewById(R.id.item_root).performClick();
        // The main looper has to run before the start caused by the click is recorded and can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent click = shadowApp.getNextStartedService();
        assertNotNull(click);
        assertEquals("click_nt_item", click.getAction());
        // The default of 0 makes a missing extra fail here instead of passing by chance.
        assertEquals(5, click.getIntExtra("action_id", 0));
        // Passes the recorded intent back to the same controller as start id 2, so the running
        // service handles its own click as the system would deliver it.
        controller.withIntent(click).startCommand(0, 2);
        Intent home = shadowApp.getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Home must also close the shade; prevTrackLeavesTheShadeOpen checks the opposite case.
        assertTrue(closeShadeSent());
    }

    @Test
    public void showNcSwitchDropsAndRestoresTheNotification() {
        AppSettings.putBoolean("guide_showed", true);
        TouchService service = Robolectric.buildService(TouchService.class, new Intent(app, TouchService.class))
                .create().startCommand(0, 1).get();
        // The service only reacts after the main looper has run, hence the idle before each check.
        AppSettings.putBoolean("show_nc", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isForegroundStopped());
        AppSettings.putBoolean("show_nc", true);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the switch back on must bring the service back to the foreground under the same
        // id, not a new one.
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals(1234, shadowOf(service).getLastForegroundNotificationId());
    }

    /** A changed item list rebuilds the notification: seven items give rows of five and two. */
    @Test
    public void sevenItemsFillTwoRows() {
        AppSettings.putBoolean("guide_showed", true);
        TouchService service = Robolectric.buildService(TouchService.class, new Intent(app, TouchService.class))
                .create().startCommand(0, 1).get();
        // Copies the current list and appends two items so that saving is a real change from five
        // items to seven.
        List<MenuItem2> items = new ArrayList<>(ItemLists.ncItems);
        items.add(MenuItem2.LOCK);
        items.add(MenuItem2.CAMERA);
        ItemLists.saveNcItems(items);
        // The rebuild happens only once the main looper runs, so the newest notification is read
        // after the idle.
        shadowOf(Looper.getMainLooper()).idle();
        View content = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        // Seven items split as five in row1 and the remaining two in row2, which is now visible.
        assertEquals(5, ((ViewGroup) content.findViewById(R.id.row1)).getChildCount());
        ViewGroup row2 = content.findViewById(R.id.row2);
        assertEquals(View.VISIBLE, row2.getVisibility());
        assertEquals(2, row2.getChildCount());
    }

    @Test
    public void prevTrackLeavesTheShadeOpen() {
        // The click intent is built by hand and is the very first command the new service gets.
        Intent click = new Intent(app, TouchService.class).setAction("click_nt_item").putExtra("action_id", 35);
        Robolectric.buildService(TouchService.class, click).create().startCommand(0, 1);
        // No close-dialogs broadcast is sent for this item, unlike the home item in the first
        // test.
        assertFalse(closeShadeSent());
    }

    /** The boot broadcast brings the service up (through ServiceActivity from the background). */
    @Test
    public void bootStartsTheServiceOnlyWithAutoRun() {
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The prefs store is empty here, and the boot broadcast must still start TouchService by
        // one route or the other, so auto-run counts as on by default.
        assertEquals(TouchService.class.getName(), touchServiceStart(shadowApp));

        // With auto_run_enabled false, the same broadcast must start nothing; the earlier call has
        // already emptied the queues that touchServiceStart reads.
        AppSettings.putBoolean("auto_run_enabled", false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(touchServiceStart(shadowApp));
    }
}
