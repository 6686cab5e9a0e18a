/*
 * Touch listener that is driven by whether the activity's album panel is visible.
 */
package app.mediapicker.internal;

import android.view.MotionEvent;
import android.view.View;

import com.briviren.lib.common.mediapicker.LocalMediaPickerActivity;

/**
 * 消费已经显示的相册列表的单击事件
 */
public class VisibilityTouchListener implements View.OnTouchListener {
    public final LocalMediaPickerActivity activity;

    public VisibilityTouchListener(LocalMediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true while the panel is visible consumes each touch, so the view's own touch
        // handling does not run; once the panel is hidden, touches proceed normally.
        return activity.albumPanel.getVisibility() == View.VISIBLE;
    }
}
