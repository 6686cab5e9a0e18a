/*
 * Observes the main layout's menu and saves it through saveMainLayout after every insertion,
 * removal or invalidation. The position argument is ignored, so the whole layout is saved each
 * time.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.LayoutSettingsActivity;
import com.briviren.torderia.widget.MenuLayout;

public class LayoutMenuListener extends MenuLayout.AdapterDataObserver {

    public final LayoutSettingsActivity activity;

    public LayoutMenuListener(LayoutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRangeInserted(int positionStart) {
        LayoutSettingsActivity.saveMainLayout(activity);
    }

    @Override
    public void onItemRangeRemoved(int positionStart) {
        LayoutSettingsActivity.saveMainLayout(activity);
    }

    @Override
    public void onInvalidated() {
        // This is the event that AppChooseClickListener fires after appending an item, so appended
        // items are saved here.
        LayoutSettingsActivity.saveMainLayout(activity);
    }
}
