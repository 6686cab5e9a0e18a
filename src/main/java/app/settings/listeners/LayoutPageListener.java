/*
 * Observes the device layout's menu. Insertions, removals and invalidations save the device
 * layout. Removals and invalidations also reapply the reduce button's layout params, and a plain
 * change only repositions that button without saving.
 */
package app.settings.listeners;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briviren.torderia.ui.LayoutSettingsActivity;
import com.briviren.torderia.widget.MenuLayout;

public class LayoutPageListener extends MenuLayout.AdapterDataObserver {

    public final LayoutSettingsActivity activity;
    public final FrameLayout.LayoutParams layoutParams;
    public final ImageView imageView;

    public LayoutPageListener(LayoutSettingsActivity activity, FrameLayout.LayoutParams layoutParams, ImageView imageView) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.imageView = imageView;
    }

    @Override
    public void onItemRangeInserted(int positionStart) {
        // An insertion only saves; the reduce button's position is left as it was.
        LayoutSettingsActivity.saveDeviceLayout(activity);
    }

    @Override
    public void onItemRangeRemoved(int positionStart) {
        LayoutSettingsActivity.saveDeviceLayout(activity);
        activity.setReduceLayout(layoutParams);
        // requestLayout is needed for the params just written to take effect on screen.
        imageView.requestLayout();
    }

    @Override
    public void onChanged() {
        // This path does not save, so a change reported here is not persisted unless another event
        // follows.
        LayoutSettingsActivity.layoutReduceButton(activity, layoutParams);
        imageView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        LayoutSettingsActivity.saveDeviceLayout(activity);
        activity.setReduceLayout(layoutParams);
        imageView.requestLayout();
    }
}
