/*
 * Opens MainActivity to reach SettingsFragment as its current fragment, then taps its switches,
 * rows and cards and checks the stored preferences, started services, started activities and
 * dialogs. setUp resets the shared static state: it stores a page list, marks first-run guides as
 * done, grants the overlay permission, turns sFirstResume off, clears RomUtils.romInfo and
 * re-enables butterknife's debounce. Tests that need a card or dialog undo one of these before
 * calling open. open drains the services started at launch, so drainServices later returns only
 * those a test's own taps caused.
 */
package com.briviren.torderia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.appwidget.AppWidgetManager;

import com.briviren.torderia.app.TouchService;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.galtalix.GaltaLixSettingsActivity;
import com.briviren.torderia.lockscreen.DpmActiveActivity;
import com.briviren.torderia.notification.NotificationSettingsActivity;
import com.briviren.torderia.volume.VolumeCtrlSettingsActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.lifecycle.PrefsStore;
import app.misc.AppHelper;
import app.music.ui.MusicSettings;
import app.ui.display.DeviceInfo;
import app.util.system.RomUtils;

/** Main settings switches and rows, keep-alive card, assistant card, first-run dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class SettingsFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A stored page list, so the music switch does not change PageStore's shared defaults.
        PrefsStore.prefs.edit().clear().putBoolean("guide_showed", true).putBoolean("first_start", false)
                .putString("page", "[{\"id\":1,\"enabled\":true},{\"id\":2,\"enabled\":true},{\"id\":3,\"enabled\":true}]")
                .commit();
        ShadowSettings.setCanDrawOverlays(true);
        // With this off, the keep-alive card is not offered; the card tests set it to true before
        // open.
        SettingsFragment.sFirstResume = false;
        // Cleared so ROM detection runs again with the manufacturer a test sets through
        // ShadowBuild.
        RomUtils.romInfo = null;
        // butterknife's debounce flag is static; a click in an earlier test may have left it off.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A click through butterknife's debounced listener; idling lets the next click through. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingsFragment open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Services started while opening are taken off the queue here.
        drainServices();
        return (SettingsFragment) activity.currentFragment;
    }

    private List<String> drainServices() {
        List<String> names = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) names.add(i.getComponent().getClassName());
        return names;
    }

    private Intent next(SettingsFragment f) {
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    private String nextClass(SettingsFragment f) {
        return next(f).getComponent().getClassName();
    }

    @Test
    public void floatIconSwitchShowsDotAndStartsService() {
        // Stored off so the checkbox opens unchecked and one tap must turn it on and start
        // TouchService.
        PrefsStore.prefs.edit().putBoolean("app_switch", false).commit();
        SettingsFragment f = open();
        assertFalse(f.mFloatIconCb.isChecked());
        click(f.mFloatIconCb);
        assertTrue(f.mFloatIconCb.isChecked());
        assertTrue(PrefsStore.getBooleanPref("app_switch", false));
        assertTrue(drainServices().contains(TouchService.class.getName()));
    }

    @Test
    public void floatIconOffForcesShakeStop() {
        SettingsFragment f = open();
        assertTrue(f.mFloatIconCb.isChecked());
        click(f.mFloatIconCb);
        assertFalse(PrefsStore.getBooleanPref("app_switch", true));
        // Turning the float icon off also writes shake_stop_sr as true.
        assertTrue(PrefsStore.getBooleanPref("shake_stop_sr", false));
    }

    @Test
    public void switchesStoreTheirSettings() {
        SettingsFragment f = open();
        // These two switches only have a checked-change listener, so the switch itself must take taps.
        assertTrue(f.mGestureCb.isClickable() && f.mShowNcSwitch.isClickable());
        // A plain performClick on the switch fires its checked-change listener directly.
        f.mGestureCb.performClick();
        assertTrue(PrefsStore.getBooleanPref("ges_enable", false));
        // The current value is read first, so the check works whatever the default is; the row tap
        // must flip both the preference and the switch.
        boolean autoRun = PrefsStore.getBooleanPref("auto_run_enabled", true);
        click(f.getView().findViewById(R.id.autorun_layout));
        assertEquals(!autoRun, PrefsStore.getBooleanPref("auto_run_enabled", true));
        assertEquals(!autoRun, f.mAutoRunSwitch.isChecked());
        f.mShowNcSwitch.performClick();
        assertFalse(PrefsStore.getBooleanPref("show_nc", true));
        boolean music = f.mMusicSwitch.isChecked();
        click(f.mMusicSwitch);
        assertEquals(!music, MusicSettings.isFeatureEnabled());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingsFragment f = open();
        View root = f.getView();
        // Rows and screens are paired by index, and each tap pops exactly one started activity.
        int[] rows = {R.id.layout_floaticon, R.id.layout_floatmenu, R.id.layout_volume_ctrl,
                R.id.layout_galtalix, R.id.layout_ctrl_center, R.id.layout_private_policy};
        Class<?>[] screens = {FloatIconSettingsActivity.class, FloatMenuSettingsActivity.class,
                VolumeCtrlSettingsActivity.class, GaltaLixSettingsActivity.class,
                CtrlCenterSettingsActivity.class, PolicyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(root.findViewById(rows[i]));
            assertEquals(screens[i].getName(), nextClass(f));
        }
        ((View) f.mShowNcSwitch.getParent()).performClick();
        assertEquals(NotificationSettingsActivity.class.getName(), nextClass(f));
    }

    @Test
    public void keepAliveCardOffersFaqAndSnoozes() {
        // Together with sFirstResume true, this false flag is what makes open show the keep-alive
        // card.
        PrefsStore.prefs.edit().putBoolean("first_start2500009", false).commit();
        SettingsFragment.sFirstResume = true;
        SettingsFragment f = open();
        assertNotNull(f.mAliveGuideView);
        assertEquals(View.VISIBLE, f.mAliveGuideView.getVisibility());
        f.mAliveGuideView.findViewById(R.id.ok).performClick();
        assertEquals(FaqActivity.class.getName(), nextClass(f));
        assertEquals(View.GONE, f.mAliveGuideView.getVisibility());

        // OK hid the card, so it is shown again by hand to reach the later button on the same
        // instance.
        f.mAliveGuideView.setVisibility(View.VISIBLE);
        f.mAliveGuideView.findViewById(R.id.later_show).performClick();
        assertTrue(PrefsStore.getBooleanPref("alive_guide_later", false));
        SettingsFragment.sFirstResume = true;
        SettingsFragment again = open();
        // After the snooze, the card is either never inflated or stays hidden.
        assertTrue(again.mAliveGuideView == null || again.mAliveGuideView.getVisibility() == View.GONE);
    }

    @Test
    public void keepAliveCardOnSamsungAsksForDeviceAdmin() {
        ShadowBuild.setManufacturer("samsung");
        PrefsStore.prefs.edit().putBoolean("first_start2500009", false).commit();
        SettingsFragment.sFirstResume = true;
        SettingsFragment f = open();
        // With this manufacturer the whole card takes the tap and opens the device-admin screen.
        f.mAliveGuideView.performClick();
        assertEquals(DpmActiveActivity.class.getName(), nextClass(f));
    }

    @Test
    public void keepAliveCardOnHuaweiPinsWidgetUntilAdded() {
        ShadowBuild.setManufacturer("huawei");
        // With pinning supported, OK asks for a widget pin instead of starting an activity, so
        // next(f) is null.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        PrefsStore.prefs.edit().putBoolean("first_start2500009", false).commit();
        SettingsFragment.sFirstResume = true;
        SettingsFragment f = open();
        TextView msg = (TextView) f.mAliveGuideView.findViewById(R.id.msg);
        assertEquals(app.getString(R.string.app_widget_daemon_hw), msg.getText().toString());
        f.mAliveGuideView.findViewById(R.id.ok).performClick();
        assertNull(next(f));
        assertEquals(View.GONE, f.mAliveGuideView.getVisibility());

        // Once the widget is on the home screen the card is not offered again.
        PrefsStore.prefs.edit().putBoolean("appwidget_added", true).commit();
        SettingsFragment.sFirstResume = true;
        assertNull(open().mAliveGuideView);
    }

    @Test
    public void assistantCardEnablesAndPicksAction() {
        SettingsFragment f = open();
        // Enabling the assistant stores the flag, checks the switch and opens the system
        // voice-input settings by action string.
        f.mAssistantView.findViewById(R.id.assistant_switch_layout).performClick();
        assertTrue(PrefsStore.getBooleanPref("assistant", false));
        assertTrue(f.mAssistantSwitch.isChecked());
        assertEquals("android.settings.VOICE_INPUT_SETTINGS", next(f).getAction());

        f.mAssistantView.findViewById(R.id.assistant_action_layout).performClick();
        android.app.AlertDialog dlg = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The listener only needs the position, so a null view is enough; row 0 is stored as
        // "BOOST".
        dlg.getListView().performItemClick(null, 0, 0);
        assertEquals("BOOST", PrefsStore.getStringPref("assistant_action", null));
    }

    @Test
    public void firstRunPrivacyDialogOkStartsService() {
        // Without both keys, open shows the privacy dialog; its OK stores guide_showed, starts
        // TouchService and dismisses the dialog.
        PrefsStore.prefs.edit().remove("guide_showed").remove("first_start").commit();
        SettingsFragment f = open();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        dlg.findViewById(R.id.ok).performClick();
        assertTrue(PrefsStore.getBooleanPref("guide_showed", false));
        assertTrue(drainServices().contains(TouchService.class.getName()));
        assertFalse(dlg.isShowing());
    }

    @Test
    public void missingOverlayPermissionShowsGuideThatOpensSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        // The grant button pulses 99999 times; without this the idle loops play every frame.
        ValueAnimator.setDurationScale(0f);
        SettingsFragment f = open();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        dlg.findViewById(R.id.grant_now).performClick();
        // The overlay settings screen is started through the application, so it is read from the
        // app's queue, not the activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertFalse(dlg.isShowing());
    }

    @Test
    public void settingsOpenWithoutSimCountry() {
        // no SIM country: the language table falls back to English instead of staying unset
        AppHelper.languageTable = null;
        // Both caches are cleared and the SIM country is null, so the language table must be
        // rebuilt on open and still end up non-null.
        DeviceInfo.simCountryCache = null;
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(null);
        SettingsFragment f = open();
        assertNotNull(f);
        assertNotNull(AppHelper.languageTable);
    }
}
