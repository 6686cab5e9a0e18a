/*
 * Gives each recycler item the same spacing on all four sides.
 */
package app.chooser;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.hover.AppChooseActivity;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final AppChooseActivity activity;
    public final int spacing;

    public SpacingDecoration(AppChooseActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbouring items add up, so with a spacing of 8 two adjacent items sit 16
        // px apart while the outer edges get 8.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
