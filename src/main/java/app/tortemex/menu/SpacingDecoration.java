package app.tortemex.menu;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Insets every item by spacing on all four sides, so neighbouring items end up two spacings apart.
 * The page argument is not stored.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingDecoration(FavPage favPage, int spacing) {

        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing,spacing,spacing,spacing);
    }
}
