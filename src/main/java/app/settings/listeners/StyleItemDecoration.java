/*
 * Gives every item in the style list the same horizontal spacing on its left and right and no
 * vertical offset.
 */
package app.settings.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.ui.StyleSettingsActivity;

public class StyleItemDecoration extends RecyclerView.ItemDecoration {

    private final StyleSettingsActivity activity;
    private final int spacing;

    public StyleItemDecoration(StyleSettingsActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Default offsets first, then horizontal spacing on both sides
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.getViewLayoutPosition();
        rect.set(0, 0, 0, 0);
        // Both sides of each item get the spacing, so with spacing 8 two neighbouring items end up
        // 16 apart and the outer items keep 8 at the list edges.
        rect.set(this.spacing, 0, this.spacing, 0);
    }
}
