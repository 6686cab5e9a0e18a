/*
 * Sets every item's offsets to spacing pixels on each side. Two neighbouring items are therefore 2
 * * spacing apart, while the list edges get spacing once; spacing 8 gives 16 between items and 8
 * at the border.
 */
package app.family;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.family.BrivirenAcivity;

/**
 * Gives every item of the family list the same spacing on all four sides.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingDecoration(BrivirenAcivity activity, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
