/*
 * Checks the screen-state watchdog through broadcasts: screen-on schedules a TouchService check
 * one second later, and screen-off removes a pending one. Each test clears started activities and
 * services first, and the helper reports which service was started, either directly or wrapped in
 * a ServiceActivity intent.
 */
package torderia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.briviren.lib.common.utils.ServiceActivity;
import com.briviren.torderia.app.TouchService;
import com.briviren.torderia.app.TransActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** Service watchdog: screen-on re-checks TouchService after 1 s; screen-off cancels the check. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        shadowApp.clearNextStartedActivities();
        shadowApp.clearStartedServices();
    }

    /** TouchService.ensureRunning starts the service at once, or through ServiceActivity from the background. */
    private static String touchServiceStart(ShadowApplication shadowApp) {
        // Returns null when neither a service start nor a ServiceActivity start is queued, and
        // also when some other activity comes after any TransActivity starts; each call consumes
        // the intents it reads.
        Intent service = shadowApp.getNextStartedService();
        if (service == null) {
            Intent activity;
            do { // skip the TransActivity the unlock handler opens on USER_PRESENT
                activity = shadowApp.getNextStartedActivity();
            } while (activity != null && TransActivity.class.getName().equals(activity.getComponent().getClassName()));
            if (activity == null || !ServiceActivity.class.getName().equals(activity.getComponent().getClassName())) return null;
            service = activity.getParcelableExtra("service");
        }
        return service.getComponent().getClassName();
    }

    @Test
    public void screenOnRestartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Right after screen-on nothing has started yet, because the check waits the full second.
        assertNull(touchServiceStart(shadowApp));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TouchService.class.getName(), touchServiceStart(shadowApp));
    }

    @Test
    public void screenOffCancelsThePendingCheck() {
        // After user-present and two seconds of looper time, screen-off followed by five more
        // seconds must leave no TouchService start queued; the helper skips the TransActivity that
        // user-present opens.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(touchServiceStart(shadowApp));
    }
}
