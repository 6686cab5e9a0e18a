/*
 * Item decoration for the media browser list. It gives every item the same top and bottom offset
 * of spacing pixels and no side offset, whatever its position.
 */
package app.ui.handlers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.gallery.MediaBrowserActivity;

public class MediaGridItemDecoration extends RecyclerView.ItemDecoration {
    public final MediaBrowserActivity activity;
    public final int spacing;

    public MediaGridItemDecoration(MediaBrowserActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.getViewLayoutPosition();

        outRect.set(0, 0, 0, 0);

        int verticalSpacing = spacing;
        // Neighbouring items end up twice the spacing apart: spacing 8 gives 16 px between rows
        // and 8 px at the list edges.
        outRect.set(0, verticalSpacing, 0, verticalSpacing);
    }
}
