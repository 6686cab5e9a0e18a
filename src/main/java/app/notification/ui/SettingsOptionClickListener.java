/*
 * Applies a choice from the item options dialog to one slot of the notification item adapter. NONE
 * removes the slot. A choice with id 38 first needs an app from the chooser, so a new item and the
 * slot index are parked on the activity, and the result comes back under request code 2 for
 * insertion or 3 for replacement. Any other choice is wrapped in a ListItem and inserted or
 * replaced directly, and every such direct change ends with saveItems.
 */
package app.notification.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.chooser.MenuItem2;
import app.recycler.touch.ListItem;

import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.notification.NotificationSettingsActivity;

import java.util.List;

/**
 * Handles a choice for the slot at position. insertNew selects inserting a new item instead of
 * replacing the existing one.
 */
public class SettingsOptionClickListener implements DialogInterface.OnClickListener {
    public final NotificationSettingsActivity.NotificationItemAdapter host;
    public final List items;
    public final int position;
    public final boolean insertNew;

    public SettingsOptionClickListener(NotificationSettingsActivity.NotificationItemAdapter host, List items, int position, boolean insertNew) {
        this.host = host;
        this.items = items;
        this.position = position;
        this.insertNew = insertNew;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes items, so items must be in the same order the dialog's entries were built
        // from.
        MenuItem2 selected = (MenuItem2) items.get(which);
        NotificationSettingsActivity.NotificationItemAdapter adapter = host;
        int pos = this.position;
        boolean insertNew = this.insertNew;
        // NONE is checked first, so it removes the slot whether insertNew is set or not.
        if (selected == MenuItem2.NONE) {
            adapter.removeItemAt(pos);
            adapter.updateVipSlot();
            adapter.saveItems();
        } else if (insertNew) {
            if (selected.id == 38) {
                adapter.activity.pendingItem = MenuItem2.create();
                adapter.activity.pendingIndex = pos;
                Intent intent = new Intent(adapter.activity, AppChooseActivity.class);
                adapter.activity.startActivityForResult(intent, 2);
            } else {
                ListItem<MenuItem2> item = new ListItem<>(selected, 2);
                adapter.insertItem(pos, item);
                // Insertion and removal both call updateVipSlot before saving; the direct
                // replacement below does not.
                adapter.updateVipSlot();
                adapter.saveItems();
            }
        } else {
            if (selected.id == 38) {
                adapter.activity.pendingLaunchItem = MenuItem2.create();
                adapter.activity.pendingSlotIndex = pos;
                Intent intent = new Intent(adapter.activity, AppChooseActivity.class);
                adapter.activity.startActivityForResult(intent, 3);
            } else {
                ListItem listItem = new ListItem(selected, 2);
                adapter.replaceItem(pos, listItem);
                adapter.saveItems();
            }
        }
    }
}
