/*
 * Robolectric tests for the notification-bar settings screen: the grid of nc_items, the quick
 * action, the label switch and the show switch. Helpers click a view or a row of the latest
 * AlertDialog and then idle the main looper, so dialog creation and saving both complete before
 * the test asserts. The grid is laid out by hand so its view holders exist. Results are read back
 * through ItemLists and PrefsStore.
 */
package com.briviren.torderia.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.briviren.torderia.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.chooser.ItemLists;
import app.chooser.MenuItem2;
import app.lifecycle.PrefsStore;
import app.menu.ActionType;

/** The notification bar settings edit nc_items, the quick action, labels and the switch. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class NotificationSettingsActivityTest {

    /**
     * Prefs are held statically, so they are cleared to give every test the default items and
     * switches.
     */
    @Before
    public void setUp() throws ReflectiveOperationException {
        PrefsStore.prefs.edit().clear().commit();
        // butterknife's debounce flag is static; a click in an earlier test may have left it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is not public; the null receiver works because the field is static.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Idling after the click lets the dialog open, or the save finish, before the next step.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps row position of the newest AlertDialog, passing the adapter's real row view the way a
     * user tap would. Positions are indexes into the list the dialog shows, so callers must
     * compute them against that same list.
     */
    private static void pick(int position) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The grid is a RecyclerView; without an exact 1000x2000 layout no holders exist. If a
     * position is not laid out, findViewHolderForAdapterPosition returns null and the call fails.
     */
    private static View cell(NotificationSettingsActivity activity, int position) {
        activity.mGridView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        activity.mGridView.layout(0, 0, 1000, 2000);
        return activity.mGridView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridEditsAreSavedToNcItems() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        // The grid shows count filled slots, followed by the add slot at index count.
        int count = ItemLists.ncItems.size();
        // The trailing slot adds an item in front of itself (NONE is not offered there).
        click(cell(activity, count));
        // Because NONE is left out of the add slot's dialog, row indexes there are one less than
        // in ACTIONS for every item after NONE, so the index is taken from this filtered copy.
        List<MenuItem2> choices = new ArrayList<>(MenuItem2.ACTIONS);
        choices.remove(MenuItem2.NONE);
        pick(choices.indexOf(MenuItem2.CAMERA));
        List<MenuItem2> saved = ItemLists.getNcItems();
        // For example, with 5 starting items the saved list has 6, and CAMERA sits at index 5.
        assertEquals(count + 1, saved.size());
        assertEquals(MenuItem2.CAMERA, saved.get(count));

        // A filled slot is replaced, or removed with NONE.
        click(cell(activity, 0));
        // A filled slot's dialog offers the full ACTIONS list, NONE included, so the index comes
        // straight from ACTIONS.
        pick(MenuItem2.ACTIONS.indexOf(MenuItem2.LOCK));
        assertEquals(MenuItem2.LOCK, ItemLists.getNcItems().get(0));
        click(cell(activity, 0));
        pick(MenuItem2.ACTIONS.indexOf(MenuItem2.NONE));
        // Choosing NONE removes the slot, so the size drops back to count.
        assertEquals(count, ItemLists.getNcItems().size());

        // An app slot is filled through AppChooseActivity (request 3 for a replaced slot).
        click(cell(activity, 0));
        pick(MenuItem2.ACTIONS.indexOf(MenuItem2.APP));
        // Choosing APP starts a chooser; its result is then fed back with the package and class
        // extras.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("pkg", "com.example").putExtra("clz", "com.example.Main"));
        // The stored component is "pkg/clz" joined with a slash.
        assertEquals("com.example/com.example.Main", ItemLists.getNcItems().get(0).component);
    }

    @Test
    public void rowsStoreQuickActionLabelsAndSwitch() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        // The main switch row flips show_nc from its default of true.
        click(activity.findViewById(R.id.switch_layout));
        assertFalse(PrefsStore.getBooleanPref("show_nc", true));
        // The label row both saves the pref and updates the activity's showLabel field.
        click(activity.findViewById(R.id.layout_show_label));
        assertFalse(PrefsStore.getBooleanPref("nc_show_item_label", true));
        assertFalse(activity.showLabel);

        click(activity.findViewById(R.id.quick_layout));
        // The quick-action list leaves out TO_TOP, BACK, NOTIFICATION and the volume keys.
        List<ActionType> types = new ArrayList<>();
        for (ActionType t : ActionType.values()) {
            if (t != ActionType.TO_TOP && t != ActionType.BACK && t != ActionType.NOTIFICATION
                    && t != ActionType.VOLUME_DOWN && t != ActionType.VOLUME_UP) types.add(t);
        }
        // The row index is taken from the filtered list, which matches the order the dialog shows.
        pick(types.indexOf(ActionType.LOCK));
        // The quick action is stored by its enum name.
        assertEquals("LOCK", PrefsStore.getStringPref("nt_quick_action", null));
        assertTrue(activity.mQuickLayout.getVisibility() == View.VISIBLE);
    }
}
