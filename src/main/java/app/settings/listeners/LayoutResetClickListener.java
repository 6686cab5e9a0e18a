/*
 * Resets one of two layout lists to its defaults. A true menuFlag clears "menu_items" and reloads
 * mainAdapter from ItemLists.getMenuItems; false clears "device_items" and reloads deviceAdapter
 * from getDeviceItems. The stored setting is removed before the list is replaced, and
 * notifyChanged then tells the adapter's observers to redraw.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.chooser.ItemLists;
import app.settings.AppSettings;
import com.briviren.torderia.ui.LayoutSettingsActivity;

public class LayoutResetClickListener implements DialogInterface.OnClickListener {

    private final LayoutSettingsActivity activity;
    private final boolean menuFlag;

    public LayoutResetClickListener(LayoutSettingsActivity activity, boolean menuFlag) {
        this.activity = activity;
        this.menuFlag = menuFlag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LayoutSettingsActivity.MenuAdapter actionProvider;
        if (this.menuFlag) {
            AppSettings.removeSetting("menu_items");
            actionProvider = this.activity.mainAdapter;
            actionProvider.items = ItemLists.getMenuItems();
            actionProvider.observers.notifyChanged();
            // Returning here keeps the menu path from also resetting the device list.
            return;
        }
        AppSettings.removeSetting("device_items");
        actionProvider = this.activity.deviceAdapter;
        actionProvider.items = ItemLists.getDeviceItems();
        actionProvider.observers.notifyChanged();
    }
}
