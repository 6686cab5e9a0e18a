/*
 * Wraps a page adapter as a ReorderMarker; it only keeps the adapter reference and adds no methods
 * of its own.
 */
package app.page;

import com.briviren.torderia.page.PageSettingsActivity;

import app.recycler.touch.ReorderMarker;

public class PageAdapterListener implements ReorderMarker {
    public final PageSettingsActivity.PageAdapter adapter;

    public PageAdapterListener(PageSettingsActivity.PageAdapter pageAdapter) {
        this.adapter = pageAdapter;
    }
}
