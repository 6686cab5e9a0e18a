/*
 * Drives several settings screens under Robolectric by clicking their rows, choosing entries in
 * the latest alert dialog and reading the stored values back from PrefsStore. Every test starts
 * from cleared preferences and a re-enabled click debounce, so the order in which tests run does
 * not change what a click does. The click and pick helpers both drain the main looper after
 * acting, so dialogs and preference writes made through posted work are in place before the
 * assertions read state.
 */
package com.briviren.torderia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.galtalix.GaltaLixSettingsActivity;
import com.briviren.torderia.galtalix.UapGuideActivity;
import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.volume.VolumeCtrlSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import app.gesture.overlay.TouchEdgeManager;
import app.lifecycle.PrefsStore;
import app.menu.ActionType;
import app.page.PageStore;

/** Screenshot, gestures, volume control, smart launch, control center, policy, credits. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class SettingsScreensTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Preferences live in a static store shared by all tests, so keys left by another test
        // would defeat the default-value arguments used in the assertions below.
        PrefsStore.prefs.edit().clear().commit();
        // butterknife's debounce flag is static; a click in an earlier test may have left it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the receiver argument is null; if the flag stayed false, the
        // first performClick in this test would be dropped.
        enabled.setBoolean(null, true);
    }

    /**
     * Clicks the view, then runs every task queued on the main looper so that posted work finishes
     * before the caller asserts.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects the entry at position in the list of the most recently shown alert dialog;
     * performItemClick needs a row view, which is built from the adapter rather than taken from
     * the list's children.
     */
    private static void pick(int position) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenshotSettingsStoreChoicesAndReset() {
        ScreenshotSettingsActivity activity = Robolectric.buildActivity(ScreenshotSettingsActivity.class).setup().get();
        click(activity.findViewById(R.id.cap_action_layout));
        pick(1);
        // Choosing entry 1 stores 2, so the stored capture action is not the list position itself.
        assertEquals(2, PrefsStore.getIntPref("cap_action", -1));
        click(activity.findViewById(R.id.save_format_layout));
        pick(1);
        // Entry 1 of the save-format list is stored as the string PNG.
        assertEquals("PNG", PrefsStore.getStringPref("cap_save_format", null));
        // With preferences cleared, one click on each toggle row stores the opposite of its
        // default: capture sound turns on and the thumbnail turns off.
        click(activity.findViewById(R.id.layout_capture_sound));
        assertTrue(PrefsStore.getBooleanPref("capture_sound", false));
        click(activity.findViewById(R.id.layout_thumb));
        assertFalse(PrefsStore.getBooleanPref("cap_show_thumb", true));

        // File prefix: a "/" disables OK; a plain prefix is stored trimmed.
        click(activity.findViewById(R.id.file_prefix_layout));
        AlertDialog prefixDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = (EditText) prefixDialog.findViewById(android.R.id.edit);
        edit.setText("a/b");
        // The button state is checked straight after setText with no looper idle, so the dialog
        // must update it synchronously as the text changes.
        assertFalse(prefixDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        edit.setText(" shot ");
        click(prefixDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The stored prefix drops the spaces around " shot ".
        assertEquals("shot", PrefsStore.getStringPref("cap_file_prefix", null));

        // Reset asks for confirmation first, so the keys are checked only after the dialog's
        // positive button is pressed.
        shadowOf(activity).clickMenuItem(R.id.reset);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(PrefsStore.prefs.contains("cap_action"));
        assertFalse(PrefsStore.prefs.contains("cap_file_prefix"));
        // Reset also refreshes the on-screen switch, not just the stored keys.
        assertFalse(activity.mCaptureSwitch.isChecked());
    }

    @Test
    public void gestureSettingsStoreEdgeActionsAndApp() {
        // Overlay permission is granted first because turning gestures on shows the edge overlays
        // that the assertions below check.
        ShadowSettings.setCanDrawOverlays(true);
        GestureSettingsActivity activity = Robolectric.buildActivity(GestureSettingsActivity.class).setup().get();
        click(activity.findViewById(R.id.layout_ges_switch));
        assertTrue(PrefsStore.getBooleanPref("ges_enable", false));
        assertTrue(activity.mGestureSwitch.isChecked());
        // The edge overlays belong to a process-wide singleton, so this is the same instance the
        // switch shows and hides.
        TouchEdgeManager edges = TouchEdgeManager.Holder.INSTANCE;
        assertTrue(edges.leftEdgeView.isShowing() && edges.rightEdgeView.isShowing());
        click(activity.findViewById(R.id.layout_ges_switch));
        // A second click turns gestures off and hides both edges.
        assertFalse(edges.leftEdgeView.isShowing() || edges.rightEdgeView.isShowing());

        click(activity.findViewById(R.id.layout_left_ges));
        // The position is looked up in the visible action list rather than fixed, so the pick
        // stays correct if that list's order changes.
        pick(ActionType.getVisibleActions().indexOf(ActionType.RECENT));
        assertEquals("RECENT", PrefsStore.getStringPref("left_ges_action", null));

        click(activity.findViewById(R.id.layout_right_ges));
        // Choosing APP opens the app chooser; the result fed back below supplies the package and
        // class extras.
        pick(ActionType.getVisibleActions().indexOf(ActionType.APP));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppChooseActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("pkg", "com.example").putExtra("clz", "com.example.Main"));
        assertEquals("APP", PrefsStore.getStringPref("right_ges_action", null));
        // The chosen app is stored as package and class joined by a slash, here
        // com.example/com.example.Main.
        assertEquals("com.example/com.example.Main", PrefsStore.getStringPref("gesture_app_right", null));
    }

    @Test
    public void volumeControlSettingsStoreChoices() {
        VolumeCtrlSettingsActivity activity = Robolectric.buildActivity(VolumeCtrlSettingsActivity.class).setup().get();
        click(activity.findViewById(R.id.layout_volume_type));
        pick(0);
        // Entry 0 stores the first value of VolumeTypeValues.TYPES, so stored values come from
        // that table, not from the position.
        assertEquals(app.core.touch.volume.VolumeTypeValues.TYPES[0], PrefsStore.getIntPref("volume_type", -1));
        click(activity.findViewById(R.id.layout_sound));
        // Volume sound defaults to on and the new style to off; one click flips each.
        assertFalse(PrefsStore.getBooleanPref("volume_sound", true));
        click(activity.findViewById(R.id.layout_newstyle));
        assertTrue(PrefsStore.getBooleanPref("volume_newstyle", false));
    }

    @Test
    public void smartLaunchSettingsGuideToUsageAccessAndStoreMode() {
        // Pages 1 to 3 are stored enabled so that toggling page 1 below starts from a known state.
        PrefsStore.prefs.edit().putString("page",
                "[{\"id\":1,\"enabled\":true},{\"id\":2,\"enabled\":true},{\"id\":3,\"enabled\":true}]").commit();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Usage-stats access is set to ignored, so the screen sees no usage access when it starts.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        GaltaLixSettingsActivity activity = Robolectric.buildActivity(GaltaLixSettingsActivity.class).setup().get();
        // Mode 1 (most used apps) without usage access opens the usage-access guide.
        assertEquals(UapGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping the row that holds the switch toggles smart launch (page 1).
        click((View) activity.mSmartSwitch.getParent());
        // Page 1 started enabled, so one tap turns it off.
        assertFalse(PageStore.isEnabled(1));
        click(activity.findViewById(R.id.layout_mode));
        // Entry 1 of the mode list stores mode 2.
        pick(1);
        assertEquals(2, PrefsStore.getIntPref("smart_launch_mode", -1));
    }

    @Test
    public void controlCenterScreenOpens() {
        Activity activity = Robolectric.buildActivity(CtrlCenterSettingsActivity.class).setup().get();
        // Checks only that setup completes without the activity finishing itself.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void policyShowsAssetWithAppName() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // The page is loaded as data with a base URL, and its placeholder must be replaced by the
        // app name before loading.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(activity.webView).getLastLoadDataWithBaseURL();
        assertNotNull(page);
        assertFalse(page.data.contains("${app_name}"));
        assertTrue(page.data.contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void thanksListsDefaultCredits() {
        ThanksActivity activity = Robolectric.buildActivity(ThanksActivity.class).setup().get();
        RecyclerView list = activity.mRecyclerView;
        // With no stored credits, the adapter shows two default entries.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
