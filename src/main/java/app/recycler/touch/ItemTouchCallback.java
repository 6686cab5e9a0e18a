package app.recycler.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import d.r.e.u;

public class ItemTouchCallback extends u.d_2 {

    public final ItemTouchListener callback;

    public ItemTouchCallback(ItemTouchListener callback) {
        this.callback = callback;
    }


    @Override
    public void a(RecyclerView recyclerView, RecyclerView.a0 viewHolder) {
        super.a(recyclerView, viewHolder);
        // h lowers alpha during a swipe, so it is put back to 1 here before onItemClear.
        viewHolder.a.setAlpha(1.0f);
        if (viewHolder instanceof TouchStateListener) {
            ((TouchStateListener) viewHolder).onItemClear();
        }
    }

    @Override
    public void h(Canvas c, RecyclerView recyclerView, RecyclerView.a0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 = swipe: fade the row out while it is swiped away
        if (actionState == 1) {
            // Alpha falls linearly with distance: width 400 and dX -100 give 0.75; a full-width
            // swipe gives 0.
            float alpha = 1.0f - Math.abs(dX) / viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            super.h(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
