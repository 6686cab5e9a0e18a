/*
 * Relays toggle events from the toggle controller back to the menu grid: when an item toggles, its
 * position in the menu's item list is looked up and only that cell is redrawn.
 */
package app.tortemex.menu;

import app.chooser.MenuItem2;

import com.briviren.torderia.widget.MenuLayout;

import java.util.List;

public class ItemRemovedListener implements ToggleController.ToggleListener {

    public final MenuSubWindow menu;

    public ItemRemovedListener(MenuSubWindow menu) {
        this.menu = menu;
    }

    @Override
    public void onToggle(MenuItem2 item) {
        MenuLayout.Adapter adapter = menu.adapter;
        if (adapter != null) {
            List<MenuItem2> items = menu.items;
            if (items == null) {
                return;
            }
            // indexOf compares with equals, so an item that is not in the menu gives -1 and causes
            // no refresh.
            int index = items.indexOf(item);
            if (index != -1) {
                adapter.observable.notifyItemChanged(index);
            }
        }
    }
}
