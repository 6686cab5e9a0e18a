/*
 * Runnable that resizes the activity's statusBarFake view to a given height while keeping its
 * current width.
 */
package app.mediapicker.internal;

import com.briviren.lib.common.mediapicker.LocalMediaPickerActivity;

import app.ui.display.ScreenUtils;

public class ViewHeightUpdater implements Runnable {
    public final LocalMediaPickerActivity activity;

    public final int height;

    public ViewHeightUpdater(LocalMediaPickerActivity activity, int h) {

        this.activity = activity;
        this.height = h;
    }

    @Override
    public void run() {
        // Skips the resize when the view already has that height, so repeated runs with the same
        // value do nothing.
        if (height != activity.statusBarFake.getHeight()) {
            ScreenUtils.setViewSize(activity.statusBarFake, activity.statusBarFake.getWidth(), height);
        }
    }
}
