/*
 * Gives every item in the notification settings list the same spacing on all four sides; the
 * stored activity is never read. With spacing 8, two neighboring items end up 16 apart, because
 * each adds its own 8.
 */
package app.notification.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.notification.NotificationSettingsActivity;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final NotificationSettingsActivity activity;
    public final int spacing;

    public SpacingItemDecoration(NotificationSettingsActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.set(spacing, spacing, spacing, spacing);
    }
}
