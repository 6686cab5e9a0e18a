/*
 * Drives the float icon, dot style, float menu, menu style, menu layout and page settings screens
 * through taps and dialog picks, then checks what each stored in PrefsStore or AppSettings. click
 * and pick idle the main looper after every tap, so posted listeners run and butterknife's
 * debounce lets the next tap through. findList locates a dialog's list anywhere in its view tree,
 * and nextStarted pops the next started activity. Preferences and the static debounce flag are
 * reset before each test, so every screen opens on its defaults.
 */
package com.briviren.torderia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.page.PageSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.chooser.ItemLists;
import app.page.PageStore;
import app.chooser.MenuItem2;
import app.lifecycle.PrefsStore;
import app.menu.ActionType;
import app.settings.AppSettings;

/** Float icon, dot style, float menu, menu style, menu layout settings. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class FloatSettingsScreensTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Each screen then opens with default values, which the later assertions depend on (e.g.
        // app_switch true, dot alpha 120, menu_bg10).
        PrefsStore.prefs.edit().clear().commit();
        // butterknife's debounce flag is static; a click in an earlier test may have left it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the instance argument is null.
        enabled.setBoolean(null, true);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // getView builds a fresh row because the dialog's list is not laid out in the test;
        // performItemClick then calls the dialog's item listener with that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, so a failing assertEquals shows null instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void floatIconSettingsStoreDotActionsAndSwitches() {
        FloatIconSettingsActivity activity = Robolectric.buildActivity(FloatIconSettingsActivity.class).setup().get();
        click(activity.findViewById(R.id.layout_app_switch));
        // app_switch defaults to true here, so one tap must turn both the preference and the
        // checkbox off.
        assertFalse(PrefsStore.getBooleanPref("app_switch", true));
        assertFalse(activity.mAppSwitch.isChecked());
        click(activity.findViewById(R.id.layout_drag_hide));
        assertTrue(PrefsStore.getBooleanPref("drag_hide", false));

        // Tap action: a plain action is stored; APP goes through the app picker (request 1).
        click(activity.findViewById(R.id.layout_dot_tab_action));
        // Rows in the action dialog follow getVisibleActions, so an action's index in that list is
        // its row.
        List<ActionType> actions = ActionType.getVisibleActions();
        pick(ShadowAlertDialog.getLatestAlertDialog(), actions.indexOf(ActionType.LOCK));
        assertEquals("LOCK", PrefsStore.getStringPref("dot_tap_action", null));
        click(activity.findViewById(R.id.layout_dot_tab_action));
        pick(ShadowAlertDialog.getLatestAlertDialog(), actions.indexOf(ActionType.APP));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppChooseActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser's pkg and clz extras are joined with "/" into click_app, e.g.
        // "com.example/com.example.Main"; APP is stored only after this result comes back.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("pkg", "com.example").putExtra("clz", "com.example.Main"));
        assertEquals("APP", PrefsStore.getStringPref("dot_tap_action", null));
        assertEquals("com.example/com.example.Main", PrefsStore.getStringPref("click_app", null));

        // Touch feedback: the rows edit a bit mask that is stored only on OK.
        click(activity.findViewById(R.id.layout_touch_feedback));
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = findList(feedback.getWindow().getDecorView());
        // Row 3 flips one bit of the mask; Cancel then discards it, so no dot_feedback key is
        // written.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 0);
        click(feedback.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(PrefsStore.prefs.contains("dot_feedback"));
        click(activity.findViewById(R.id.layout_touch_feedback));
        feedback = ShadowAlertDialog.getLatestAlertDialog();
        rows = findList(feedback.getWindow().getDecorView());
        // The second dialog starts from the same unsaved mask. Flipping row 3 again and pressing
        // OK stores 0, so the starting mask held only the bit that row flips.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 0);
        click(feedback.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, PrefsStore.getIntPref("dot_feedback", -1));

        click(activity.findViewById(R.id.layout_doubleclick_timeout));
        // This setting lives in AppSettings, not in PrefsStore; row 4 is stored as 0.4.
        pick(ShadowAlertDialog.getLatestAlertDialog(), 4);
        assertEquals(0.4f, AppSettings.getFloatSetting("doubleclick_timeout", 0f), 0f);

        click(activity.findViewById(R.id.layout_dot_style));
        assertEquals(DotStyleSettingActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void dotStylePicksImageIconAndResets() throws InterruptedException {
        DotStyleSettingActivity activity = Robolectric.buildActivity(DotStyleSettingActivity.class).setup().get();
        // Opening the screen keeps the default alpha (120).
        assertEquals(120, app.chooser.TouchSettings.getDotAlpha());
        activity.sizeSeekBar.setProgress(4);
        // The stored size is the minimum plus the bar's progress: progress 4 gives dotSizeMin + 4.
        assertEquals(activity.dotSizeMin + 4, PrefsStore.getIntPref("dot_size", -1));

        click(activity.findViewById(R.id.cus_icon));
        RecyclerView grid = (RecyclerView) activity.iconDialog.findViewById(R.id.recycler);
        // The emoji list hops through the io scheduler before the grid is filled on the main thread.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a measure and layout, the grid has no view holders and
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 2000);
        // Position 1 is the first default image: style 3 with the drawable's name as argument.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(3, PrefsStore.getIntPref("dot_style", -1));
        assertTrue(PrefsStore.getStringPref("dot_style_arg", "").endsWith("drawable/emoji_1"));
        // Picking an image style hides the alpha bar; reset must bring it back.
        assertEquals(View.GONE, activity.alphaSeekBar.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.reset);
        // The reset only happens on the confirm dialog's OK button, which removes both style keys.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(PrefsStore.prefs.contains("dot_style"));
        assertFalse(PrefsStore.prefs.contains("dot_style_arg"));
        assertEquals(View.VISIBLE, activity.alphaSeekBar.getVisibility());
    }

    @Test
    public void floatMenuSettingsToggleAndOpenSubScreens() {
        FloatMenuSettingsActivity activity = Robolectric.buildActivity(FloatMenuSettingsActivity.class).setup().get();
        click(activity.findViewById(R.id.stable_pos_layout));
        // stable_pos starts off and show_menu_title starts on, so each tap flips its default.
        assertTrue(PrefsStore.getBooleanPref("stable_pos", false));
        click(activity.findViewById(R.id.show_label_layout));
        assertFalse(PrefsStore.getBooleanPref("show_menu_title", true));
        click(activity.findViewById(R.id.layout_longclick));
        pick(ShadowAlertDialog.getLatestAlertDialog(), 0);
        // Row 0 of the long-click dialog is stored as type 1, so stored types are one above the
        // row index.
        assertEquals(1, PrefsStore.getIntPref("menu_longclick_type", -1));

        click(activity.findViewById(R.id.layout_menu_style));
        assertEquals(StyleSettingsActivity.class.getName(), nextStarted(activity));
        click(activity.findViewById(R.id.layout_menu_layout));
        assertEquals(LayoutSettingsActivity.class.getName(), nextStarted(activity));
        click(activity.findViewById(R.id.layout_page_settings));
        assertEquals(PageSettingsActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void menuStyleStoresBackgroundAndTransparency() {
        StyleSettingsActivity activity = Robolectric.buildActivity(StyleSettingsActivity.class).setup().get();
        // The default background (menu_bg10) is the highlighted entry at position 1.
        assertEquals(1, activity.selectedPos);
        activity.alphaBar.setProgress(55);
        // The bar's progress is converted before it is stored: progress 55 is kept as 200.
        assertEquals(200, PrefsStore.getIntPref("menu_bg_alpha", -1));
        // A 2000-pixel-wide layout gives position 3 a view holder to click.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 2000, 200);
        // Position 3 is menu_bg1.
        activity.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(PrefsStore.getStringPref("menu_style_res", "").endsWith("drawable/menu_bg1"));
        // The choice is stored as a resource-name string, and getMenuStyleRes turns it back into
        // the drawable id.
        assertEquals(R.drawable.menu_bg1, app.chooser.TouchSettings.getMenuStyleRes());

        shadowOf(activity).clickMenuItem(R.id.reset);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(R.drawable.menu_bg10, app.chooser.TouchSettings.getMenuStyleRes());
    }

    @Test
    public void menuLayoutEditsAreSavedAndResetRestoresDefaults() {
        LayoutSettingsActivity activity = Robolectric.buildActivity(LayoutSettingsActivity.class).setup().get();
        // With preferences cleared, this is the size of the default main-menu list.
        int count = ItemLists.getMenuItems().size();

        // Add: pick a plain action from the add dialog.
        click(activity.findViewById(R.id.add));
        // Rows in the add dialog follow MenuItem2.topItems on the main page; the new item is
        // appended at index count and the layout gains one child.
        pick(ShadowAlertDialog.getLatestAlertDialog(), MenuItem2.topItems.indexOf(MenuItem2.CAMERA));
        List<MenuItem2> saved = ItemLists.getMenuItems();
        assertEquals(count + 1, saved.size());
        assertEquals(MenuItem2.CAMERA, saved.get(count));
        assertEquals(count + 1, activity.mainMenuLayout.getChildCount());

        // Replace: tap a slot and pick another action.
        activity.mainAdapter.onItemClick(0, activity.mainMenuLayout.getChildAt(0), activity.mainMenuLayout);
        pick(ShadowAlertDialog.getLatestAlertDialog(), MenuItem2.topItems.indexOf(MenuItem2.HOME));
        assertEquals(MenuItem2.HOME, ItemLists.getMenuItems().get(0));

        // Remove in edit mode.
        click(activity.findViewById(R.id.reduce));
        assertTrue(activity.mainAdapter.editing);
        click(activity.mainMenuLayout.getChildAt(1).findViewById(android.R.id.button1));
        assertEquals(count, ItemLists.getMenuItems().size());

        // The device page is full with its 8 defaults: make room, then add an app item chosen
        // through AppChooseActivity.
        activity.viewPager.setCurrentItem(1);
        click(activity.findViewById(R.id.reduce));
        click(activity.deviceMenuLayout.getChildAt(0).findViewById(android.R.id.button1));
        int devices = ItemLists.getDeviceItems().size();
        assertEquals(ItemLists.defaultDeviceItems.size() - 1, devices);
        click(activity.findViewById(R.id.add));
        pick(ShadowAlertDialog.getLatestAlertDialog(), MenuItem2.bottomItems.indexOf(MenuItem2.APP));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // As on the float icon screen, the pkg and clz extras become the item's component
        // "com.example/com.example.Main", appended at index devices.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("pkg", "com.example").putExtra("clz", "com.example.Main"));
        List<MenuItem2> deviceItems = ItemLists.getDeviceItems();
        assertEquals(devices + 1, deviceItems.size());
        assertEquals("com.example/com.example.Main", deviceItems.get(devices).component);

        shadowOf(activity).clickMenuItem(R.id.reset);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The reset deletes the device_items key instead of writing the defaults, and the adapter
        // shows defaultDeviceItems again.
        assertFalse(PrefsStore.prefs.contains("device_items"));
        assertEquals(ItemLists.defaultDeviceItems.size(), activity.deviceAdapter.getItemCount());
    }

    PageSettingsActivity openPageSettings(String pages) {
        // The list is committed under "page" before the activity is built, so the screen reads it
        // at creation; the 1000×2000 layout gives all three rows view holders.
        PrefsStore.prefs.edit().putString("page", pages).commit();
        PageSettingsActivity activity = Robolectric.buildActivity(PageSettingsActivity.class).setup().get();
        RecyclerView list = activity.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return activity;
    }

    @Test
    public void pageSettingsToggleReorderAndKeepOnePageOn() {
        // A stored list, so the toggles do not touch PageStore's shared defaults.
        PageSettingsActivity activity = openPageSettings("[{\"id\":1,\"enabled\":true},{\"id\":2,\"enabled\":true},{\"id\":3,\"enabled\":true}]");
        RecyclerView list = activity.mRecyclerView;
        PageSettingsActivity.PageViewHolder first = (PageSettingsActivity.PageViewHolder) list.findViewHolderForAdapterPosition(0);
        PageSettingsActivity.PageViewHolder second = (PageSettingsActivity.PageViewHolder) list.findViewHolderForAdapterPosition(1);
        PageSettingsActivity.PageViewHolder third = (PageSettingsActivity.PageViewHolder) list.findViewHolderForAdapterPosition(2);
        // Each switch tap writes its page's enabled flag to PageStore right away.
        first.enableSwitch.performClick();
        assertFalse(PageStore.isEnabled(1));
        second.enableSwitch.performClick();
        assertFalse(PageStore.isEnabled(2));
        // Only the music page is left on: its switch is locked.
        assertFalse(third.enableSwitch.isEnabled());
        // Turning page 1 back on leaves two pages on, so page 3's switch is unlocked again.
        first.enableSwitch.performClick();
        assertTrue(PageStore.isEnabled(1));
        assertTrue(third.enableSwitch.isEnabled());

        // A move, not a swap: [1,2,3] becomes [2,3,1], so index 1 holds id 3 and index 2 holds id
        // 1.
        activity.adapter.onItemMove(0, 2);
        assertEquals(3, PageStore.getItems().get(1).id);
        assertEquals(1, PageStore.getItems().get(2).id);
    }

    @Test
    public void pageSettingsLocksTheOnlyPageLeftOnAtOpen() {
        // Only page 3 is on in the stored list, so the lock must be applied while the rows are
        // first bound, without any tap.
        PageSettingsActivity activity = openPageSettings("[{\"id\":1,\"enabled\":false},{\"id\":2,\"enabled\":false},{\"id\":3,\"enabled\":true}]");
        RecyclerView list = activity.mRecyclerView;
        PageSettingsActivity.PageViewHolder third = (PageSettingsActivity.PageViewHolder) list.findViewHolderForAdapterPosition(2);
        // the music page is the only one on, so its switch cannot be turned off
        assertFalse(third.enableSwitch.isEnabled());
        assertTrue(((PageSettingsActivity.PageViewHolder) list.findViewHolderForAdapterPosition(0)).enableSwitch.isEnabled());
    }
}
