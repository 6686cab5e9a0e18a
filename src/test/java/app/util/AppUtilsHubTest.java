/*
 * Exercises AppUtils.handleAction, which turns an action code and a source code into a started
 * screen, an accessibility global action or a device toggle. Started activities are read from
 * Robolectric's queue. setUp drains that queue so each call sees only its own intent, and the run
 * helper pairs a call with that read. The item_sel_cnt counter is compared before and after each
 * action. Preferences are cleared after each test because PrefsStore keeps them for the whole run.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.provider.Settings;

import com.briviren.torderia.acc.BeyondAccessibility;
import com.briviren.torderia.guide.AccDialogActivity;
import com.briviren.torderia.lockscreen.WriteSettingsGuide;
import com.briviren.torderia.web.WebActivity;
import com.briviren.ui.TouchActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;

import app.lifecycle.PrefsStore;
import app.settings.AppSettings;

/** Section 0: the action hub every trigger goes through. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class AppUtilsHubTest {
    /** PrefsStore keeps the first test's preferences for the whole run: leave them as found. */
    @After
    public void clearPrefs() {
        PrefsStore.prefs.edit().clear().commit();
    }

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Telephony is reported as absent, so every action here runs as on a device without that
        // feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        // getNextStartedActivity removes the intent it returns, so looping until it returns null
        // empties whatever earlier calls left.
        while (shadowApp.getNextStartedActivity() != null) {
        }
    }

    /**
     * The third parameter hides the app field and is passed unchanged as handleAction's object
     * argument; every call here passes null.
     */
    private Intent run(int code, int source, Object app) {
        AppUtils.handleAction(code, source, app);
        return shadowApp.getNextStartedActivity();
    }

    /** Each code here opens a screen of its own; handled paths count item_sel_cnt. */
    @Test
    public void codesOpenTheirScreens() {
        // Stores the component that code 44 launches; the expected class com.x.Main comes from
        // this string.
        AppSettings.putString("tile_app", "com.x/com.x.Main");
        Object[][] table = {
                // code, source, expected action or activity class, counted
                {4, 3, Settings.ACTION_SETTINGS, false},
                {5, 3, Intent.ACTION_MAIN, true},
                {14, 3, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, true},
                {8, 8, TouchActivity.class, false},
                {27, 6, Settings.ACTION_AIRPLANE_MODE_SETTINGS, false},
                {30, 6, "com.android.settings.Settings$DataUsageSummaryActivity", false},
                {13, 3, AccDialogActivity.class, false},
                {29, 6, WriteSettingsGuide.class, false},
                {24, 6, "market://details?id=com.briviren.automatic.autoclicker.clicker", false},
                {44, 8, "com.x.Main", false},
                {45, 6, WebActivity.class, false},
        };
        for (Object[] row : table) {
            int before = PrefsStore.getInt("item_sel_cnt", 0);
            Intent started = run((Integer) row[0], (Integer) row[1], null);
            String code = "code " + row[0];
            assertNotNull(code, started);
            Object want = row[2];
            // Each expected value is matched against what the intent carries. A class is compared
            // with the component. A string is compared with the component class name, then the
            // data URI, then the action. For example, code 24 must have no component, so its
            // market URI is compared with getData.
            if (want instanceof Class) {
                assertEquals(code, ((Class<?>) want).getName(), started.getComponent().getClassName());
            } else if (started.getComponent() != null) {
                assertEquals(code, want, started.getComponent().getClassName());
            } else if (started.getData() != null) {
                assertEquals(code, want, started.getData().toString());
            } else {
                assertEquals(code, want, started.getAction());
            }
            // The counter must grow by exactly one for the rows marked true (codes 5 and 14) and
            // stay the same for all others.
            assertEquals(code, (Boolean) row[3] ? before + 1 : before, PrefsStore.getInt("item_sel_cnt", 0));
        }
        // home carries the home category; the web page gets a url
        Intent home = run(5, 3, null);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNotNull(run(45, 6, null).getStringExtra("url"));
        // an unknown source for the stored-app action launches nothing
        assertNull(run(44, 1, null));
    }

    /** With the accessibility service on, back and lock become global actions. */
    @Test
    public void accessibilityActionsUseTheService() throws Exception {
        // The service id takes the package/class form that ENABLED_ACCESSIBILITY_SERVICES lists,
        // so the app finds its own service enabled.
        String id = app.getPackageName() + "/" + BeyondAccessibility.class.getName();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, id);
        BeyondAccessibility service = Robolectric.setupService(BeyondAccessibility.class);
        // onServiceConnected is protected in AccessibilityService, so reflection calls it to run
        // the connect step the system would run after binding.
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);

        // Codes 6 and 13 now start no activity. Code 13 opened AccDialogActivity in the table
        // test, so the enabled service changes its path.
        assertNull(run(6, 3, null));
        assertNull(run(13, 3, null));
        // Global actions are recorded in call order: back from code 6 first, lock screen from code
        // 13 second.
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK, (int) shadowOf(service).getGlobalActionsPerformed().get(0));
        assertEquals(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN, (int) shadowOf(service).getGlobalActionsPerformed().get(1));
        service.onUnbind(new Intent());
    }

    /** 25 flips Bluetooth; 40 flips the ringer once do-not-disturb access is granted. */
    @Test
    public void togglesFlipDeviceState() {
        // The adapter's starting state is read, not set, so two flips must bring it back to where
        // it began.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean was = adapter.isEnabled();
        AppUtils.handleAction(25, 6, null);
        assertEquals(!was, adapter.isEnabled());
        AppUtils.handleAction(25, 6, null);
        assertEquals(was, adapter.isEnabled());

        // Notification policy access is granted first so that code 40 may change the ringer. From
        // normal it must move to another mode, and a second call must return it to normal.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        AppUtils.handleAction(40, 6, null);
        assertFalse(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
        AppUtils.handleAction(40, 6, null);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
    }
}
