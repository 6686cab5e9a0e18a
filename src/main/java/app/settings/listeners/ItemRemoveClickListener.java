/*
 * Removes the menu item attached to the tapped remove button, taken from the view's tag, from the
 * adapter's list. It then notifies the adapter of the removed position.
 */
package app.settings.listeners;

import android.view.View;

import app.chooser.MenuItem2;

import com.briviren.torderia.ui.LayoutSettingsActivity;

public class ItemRemoveClickListener implements View.OnClickListener {

    public final LayoutSettingsActivity.MenuAdapter adapter;

    public ItemRemoveClickListener(LayoutSettingsActivity.MenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MenuItem2 menuItem = (MenuItem2) v.getTag();
        for (int i = 0; i < adapter.items.size(); i++) {
            // The match uses reference equality, so only the exact tagged object is removed, not
            // an equal-looking item.
            if (adapter.items.get(i) == menuItem) {
                int size = adapter.items.size();
                if (i >= 0 && i < size) {
                    adapter.items.remove(i);
                    adapter.notifier.notifyItemRangeRemoved(i);
                    final int visibleCount = adapter.items.size();
                    // Edit mode ends once a single item is left; for example, removing one of two
                    // items leaves one and exits, while removing one of three does not.
                    if (visibleCount == 1) {
                        adapter.exitEditMode();
                    }
                }
            }
        }
    }
}
