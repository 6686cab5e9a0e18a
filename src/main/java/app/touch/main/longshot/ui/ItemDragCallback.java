/*
 * ItemTouchCallback subclass for the edit activity. It returns one fixed movement-flags value for
 * every holder, whatever the recycler or position, and hands the touch listener to the superclass.
 */
package app.touch.main.longshot.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

import app.recycler.touch.ItemTouchCallback;
import app.recycler.touch.ItemTouchListener;

public class ItemDragCallback extends ItemTouchCallback {
    public final LongShotEditActivity activity;

    public ItemDragCallback(LongShotEditActivity activity, ItemTouchListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // drag: LEFT|RIGHT, swipe: START|END
        return 798780;
    }
}
