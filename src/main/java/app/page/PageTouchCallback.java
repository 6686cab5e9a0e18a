/*
 * Item-touch callback for the page settings screen that keeps the activity reference and gives
 * every row the same movement flags.
 */
package app.page;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.page.PageSettingsActivity;

import app.recycler.touch.ItemTouchCallback;
import app.recycler.touch.ItemTouchListener;

public class PageTouchCallback extends ItemTouchCallback {
    public final PageSettingsActivity activity;

    public PageTouchCallback(PageSettingsActivity activity, ItemTouchListener itemTouchListener) {
        super(itemTouchListener);
        this.activity = activity;
    }

    /**
     * The same constant is returned for every holder, so no row is treated differently.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag and swipe both up and down
        return 197379;
    }
}
