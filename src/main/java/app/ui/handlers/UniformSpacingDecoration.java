/*
 * RecyclerView decoration giving every item the same spacing on all four sides whatever its
 * position or the fragment's mode, so neighbouring items are two spacings apart, for example 16
 * pixels for spacing 8.
 */
package app.ui.handlers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.gallery.GalleryFragment;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final GalleryFragment fragment;

    public UniformSpacingDecoration(GalleryFragment fragment, int spacing) {
        this.fragment = fragment;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
               RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
