/*
 * Item decoration for the edit activity's list that pads every item by spacing pixels on its left
 * and right, and by nothing above or below.
 */
package app.touch.main.longshot.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final LongShotEditActivity activity;
    public final int spacing;

    public ItemSpacingDecoration(LongShotEditActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
        int pos = param.getViewLayoutPosition();
        //clear all decoration
        outRect.set(0, 0, 0, 0);
        // Adjacent items end up 2 × spacing apart, for example 16 px for a spacing of 8, and the
        // first and last items are inset by spacing from the edges.
        outRect.set(spacing, 0, spacing, 0);
    }
}
