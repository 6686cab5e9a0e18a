/*
 * RecyclerView decoration whose offsets depend on the fragment's showMode: in mode 1 each item
 * gets spacing on all four sides, in any other mode edgeSpacing above and below only.
 */
package app.ui.handlers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.gallery.GalleryFragment;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int edgeSpacing;
    public final GalleryFragment fragment;

    public GridSpacingDecoration(GalleryFragment fragment, int spacing, int edgeSpacing) {
        this.fragment = fragment;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
               RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // With spacing 4 in mode 1, two neighbouring items end up 8 pixels apart, 4 from each
        // side.
        outRect.set(0, 0, 0, 0);
        if (fragment.showMode == 1) {
            outRect.set(spacing, spacing, spacing, spacing);
        } else {
            outRect.set(0, edgeSpacing, 0, edgeSpacing);
        }
    }
}
