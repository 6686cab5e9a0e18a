/*
 * Builds each permission and setup guide under Robolectric, presses its button and checks which
 * system screen's intent it starts: overlay, accessibility, do-not-disturb, device admin, write
 * settings, usage access and notification listener, plus the gesture guide's two choices. The
 * permission request test registers the test object on the default EventBus and counts the
 * SettingsEvents the activity posts. setUp drains intents left from startup and resets shared
 * static state, so each test reads only the intents it caused. tearDown takes the object off the
 * process-wide bus again.
 */
package com.briviren.torderia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import butterknife.internal.DebouncingOnClickListener;

import com.briviren.lib.cap.screenshot.PermissionReqActivity;
import com.briviren.torderia.app.NotificationListenerGuide;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.galtalix.UapGuideActivity;
import com.briviren.torderia.lockscreen.DpmActiveActivity;
import com.briviren.torderia.lockscreen.DpmGuideActivity;
import com.briviren.torderia.lockscreen.LockReceiver;
import com.briviren.torderia.lockscreen.WriteSettingsGuide;
import com.briviren.torderia.ui.FloatGuideActivity;
import com.briviren.torderia.ui.GestureSettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.lifecycle.PrefsStore;
import app.touch.modules.capture.events.SettingsEvent;
import app.util.AppUtils;

/** The permission and setup guides open the right system screens; the permission request reports the result. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class GuideActivitiesTest {
    private Application app;
    /**
     * Filled by onSettingsEvent. Only the permission request test registers this object, so in
     * every other test the list stays empty.
     */
    public final List<SettingsEvent> events = new ArrayList<>();

    @Subscribe
    public void onSettingsEvent(SettingsEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes the intent it returns, so this loop empties the queue.
        // Each test's first read is then the first intent that test caused.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // The guides' buttons pulse 99999 times; idling would otherwise play every frame.
        ValueAnimator.setDurationScale(0f);
        // butterknife's debounce flag is static; a click in an earlier test may have left it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // getDeclaredField with setAccessible reaches the field whatever its access. The null
        // receiver in setBoolean works because the field is static.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        // The default bus lives for the whole process. A test object left registered would keep
        // receiving later tests' events.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /** Builds the guide, taps its positive button and returns the next started intent. */
    private Intent positive(Class<? extends Activity> guide) {
        // setup() runs create, start and resume, so the layout and its click listeners exist
        // before the click.
        Activity activity = Robolectric.buildActivity(guide).setup().get();
        activity.findViewById(R.id.positive_btn).performClick();
        // Idling the main looper runs any work the click posted to the main thread before the
        // finishing and started-intent checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void floatGuideOpensOverlayPermission() {
        Activity activity = Robolectric.buildActivity(FloatGuideActivity.class).setup().get();
        activity.findViewById(R.id.grant_now).performClick();
        // No looper idle comes before these reads, so the overlay intent and finish must both
        // happen inside the click itself.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutAccessibilityOpensGuideToAccessibilitySettings() {
        // The action is dispatched with no extra data. After idling, the first started activity
        // must be the accessibility guide, and that guide's positive button must then lead to the
        // system accessibility settings.
        AppUtils.handleAction(6, 3, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, positive(AccDialogActivity.class).getAction());
    }

    @Test
    public void gestureGuideCanTurnGesturesOffOrOpenTheirSettings() {
        // commit writes synchronously, so the guide is built with the flag already set. The read
        // below defaults to true, so a missing key would also fail the check.
        PrefsStore.prefs.edit().putBoolean("ges_enable", true).commit();
        Activity activity = Robolectric.buildActivity(GestureAccDialogActivity.class).setup().get();
        activity.findViewById(R.id.close_ges).performClick();
        assertFalse(PrefsStore.getBooleanPref("ges_enable", true));
        assertTrue(activity.isFinishing());

        // A second instance is needed because the first one is already finishing.
        activity = Robolectric.buildActivity(GestureAccDialogActivity.class).setup().get();
        activity.findViewById(R.id.ges_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GestureSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void silentGuideOpensDoNotDisturbAccess() {
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, positive(SilentPerGuideActivity.class).getAction());
    }

    @Test
    public void deviceAdminGuideAsksToActivateLockReceiver() {
        // There are two steps. The guide starts DpmActiveActivity, and that activity, as soon as
        // setup returns, has already started the device-admin request naming LockReceiver and is
        // finishing.
        Intent next = positive(DpmGuideActivity.class);
        assertEquals(DpmActiveActivity.class.getName(), next.getComponent().getClassName());
        Activity active = Robolectric.buildActivity(DpmActiveActivity.class).setup().get();
        // No click comes first: the admin intent is already queued when setup returns.
        Intent admin = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(new ComponentName(app, LockReceiver.class),
                admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertTrue(active.isFinishing());
    }

    @Test
    public void writeSettingsGuideOpensThisAppsPage() {
        Intent next = positive(WriteSettingsGuide.class);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        // The package data URI points the settings screen at this app's own entry.
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }

    @Test
    public void usageGuideOpensUsageAccess() {
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, positive(UapGuideActivity.class).getAction());
    }

    @Test
    public void notificationListenerGuideOpensListenerSettings() {
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, positive(NotificationListenerGuide.class).getAction());
    }

    @Test
    public void permissionRequestPostsResultWithRequestCode() {
        // Only this test registers. tearDown unregisters even when an assertion fails.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(app, PermissionReqActivity.class)
                .putExtra("permission", new String[]{Manifest.permission.RECORD_AUDIO}).putExtra("from", 3);
        PermissionReqActivity activity = Robolectric.buildActivity(PermissionReqActivity.class, intent).setup().get();
        // RECORD_AUDIO is not granted yet, so the activity must ask for it and post nothing until
        // a result arrives.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(events.isEmpty());
        // Robolectric does not answer permission requests, so the result is delivered directly:
        // request code 1 and a grant for the one permission.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, events.size());
        assertEquals(3, events.get(0).count);
        // The event's settings map each permission name to whether it was granted.
        assertEquals(Boolean.TRUE, events.get(0).settings.get(Manifest.permission.RECORD_AUDIO));
        assertTrue(activity.isFinishing());

        // Already granted: the result is posted at once, without asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The same intent is reused, so the from value is the same. The event count reaching 2
        // with no new request shows the activity checks the grant before asking and posts at once.
        activity = Robolectric.buildActivity(PermissionReqActivity.class, intent).setup().get();
        assertEquals(2, events.size());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
