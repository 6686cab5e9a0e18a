/*
 * Wraps a page adapter as a PageToggleListener; it only keeps the adapter reference and defines no
 * methods itself.
 */
package app.page;

import com.briviren.torderia.page.PageSettingsActivity;

public class PageSettingsListener implements PageSettingsActivity.PageToggleListener {
    public final PageSettingsActivity.PageAdapter adapter;

    public PageSettingsListener(PageSettingsActivity.PageAdapter pageAdapter) {
        this.adapter = pageAdapter;
    }
}
