/*
 * Passes every touch event on the overlay view to its TouchGestureDetector and returns true, so
 * the view keeps getting the whole gesture stream. The overlay argument is not stored.
 */
package app.gesture.overlay;

import android.view.MotionEvent;
import android.view.View;

import ui.gesture.TouchGestureDetector;

public class OverlayTouchListener implements View.OnTouchListener {
    public final TouchGestureDetector detector;

    public OverlayTouchListener(GestureOverlay gestureOverlay, TouchGestureDetector touchGestureDetector) {
        this.detector = touchGestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.detector.onTouchEvent(event);
        return true;
    }
}
