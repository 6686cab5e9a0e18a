/*
 * Passes each touch on the attached view to a gesture detector and reports it handled, so the
 * view's own touch handling does not run.
 */
package app.tortemex.menu;

import android.view.MotionEvent;
import android.view.View;

import ui.gesture.TouchGestureDetector;

public class TouchForwarder implements View.OnTouchListener {

    public final TouchGestureDetector sink;

    public TouchForwarder(TouchDotWindow touchEventReceiver, TouchGestureDetector sink) {
        this.sink = sink;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        sink.onTouchEvent(event);
        return true;
    }

}
