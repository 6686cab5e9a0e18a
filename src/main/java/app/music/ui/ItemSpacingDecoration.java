/*
 * Gives every item in a RecyclerView the same fixed inset on all four sides.
 */
package app.music.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.music.MusicThemeActivity;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public ItemSpacingDecoration(MusicThemeActivity.ThemePagerAdapter adapter, int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        int s = spacing;
        // Equal insets on each side leave neighbouring items 2 × spacing apart, e.g. 16 px for a
        // spacing of 8.
        outRect.set(s, s, s, s);
    }
}
