/*
 * When the layout pager settles on a page, the title is updated for that page and then the reduce
 * icon is refreshed.
 */
package app.settings.listeners;

import com.briviren.lib.common.viewpager.ViewPager;
import com.briviren.torderia.ui.LayoutSettingsActivity;

public class LayoutPageChangeListener extends ViewPager.PageSelectedListener {

    public final LayoutSettingsActivity activity;

    public LayoutPageChangeListener(LayoutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChosen(int position) {
        // The position passed in selects which page's title is shown.
        LayoutSettingsActivity.updateTitle(activity, position);
        LayoutSettingsActivity.updateReduceIcon(activity);
    }
}
