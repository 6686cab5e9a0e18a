/*
 * Adds spacing above and below every item in the thanks list and none at the sides.
 */
package app.settings.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.ui.ThanksActivity;

public class ThanksItemDecoration extends RecyclerView.ItemDecoration {

    private final ThanksActivity activity;
    private final int spacing;

    public ThanksItemDecoration(ThanksActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The gaps between neighbours add up: spacing 10 leaves 20 between two items and 10 at
        // each end of the list.
        rect.set(0, this.spacing, 0, this.spacing);
    }
}
