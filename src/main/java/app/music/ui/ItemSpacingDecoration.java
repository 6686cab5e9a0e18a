package app.music.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.music.MusicThemeActivity;

/**
 * Gives every item the same spacing on all four sides; the adapter argument is not kept.
 */
public class ItemSpacingDecoration extends RecyclerView.l_2 {
    public final int spacing;

    public ItemSpacingDecoration(MusicThemeActivity.ThemePagerAdapter adapter, int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void f(Rect outRect, View view, RecyclerView parent, RecyclerView.x state) {
        RecyclerView.n_2 lp = (RecyclerView.n_2) view.getLayoutParams();
        lp.a();
        outRect.set(0, 0, 0, 0);
        int s = spacing;
        outRect.set(s, s, s, s);
    }
}
