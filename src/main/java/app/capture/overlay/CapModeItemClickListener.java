/*
 * Handles a tap in the capture-mode menu. It reads the chosen item's id and closes the menu. When
 * the id differs from the current edit mode, it stores the id and resets the selection rectangle
 * to a preset screen region. It then hands that rectangle to the crop view.
 */
package app.capture.overlay;

import android.view.View;
import android.widget.AdapterView;

import app.ui.display.ScreenUtils;

import com.briviren.torderia.screenshot.CapEditActivity;

import java.util.List;

public class CapModeItemClickListener implements AdapterView.OnItemClickListener {
    public final CapEditActivity activity;
    public final List modes;

    public CapModeItemClickListener(CapEditActivity activity, List modes) {
        this.activity = activity;
        this.modes = modes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int mode = ((CapEditActivity.CapModeItem) this.modes.get(position)).id;
        activity.moreMenu.dismiss();
        // Tapping the current mode only closes the menu, so a rectangle the user has adjusted is
        // kept.
        if (mode != activity.editMode) {
            activity.editMode = mode;
            if (mode != 1) {
                if (mode != 2) {
                    if (mode != 3) {
                        if (mode == 4) {
                            // Mode 4 spans from below the status bar to above the navigation bar.
                            // Ids outside 1 to 4 still update editMode but leave the rectangle
                            // unchanged.
                            activity.selectionRect.set(0, ScreenUtils.getStatusBarHeight(this.activity),
                                    activity.screenWidth, activity.screenHeight - ScreenUtils.getNavigationBarHeight(this.activity));
                            activity.cropImageView.setCropRect(activity.selectionRect);
                            return;
                        }
                        return;
                    } else {
                        // Mode 3 keeps the top edge at 0 and removes the navigation bar height
                        // from the bottom.
                        activity.selectionRect.set(0, 0, activity.screenWidth, activity.screenHeight - ScreenUtils.getNavigationBarHeight(this.activity));
                        activity.cropImageView.setCropRect(activity.selectionRect);
                        return;
                    }
                } else {
                    // Mode 2 starts below the status bar and runs to the full screen height.
                    activity.selectionRect.set(0, ScreenUtils.getStatusBarHeight(this.activity),
                            activity.screenWidth, activity.screenHeight);
                    activity.cropImageView.setCropRect(activity.selectionRect);
                    return;
                }
            }
            // Mode 1 covers the whole screen, from 0,0 to screenWidth by screenHeight.
            activity.selectionRect.set(0, 0, activity.screenWidth, activity.screenHeight);
            activity.cropImageView.setCropRect(activity.selectionRect);
            return;
        }
    }
}
