/*
 * Key listener that logs and reports every key event on the overlay view as handled; it does not
 * keep the overlay it is given.
 */
package app.gesture.overlay;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

public class OverlayKeyConsumer implements View.OnKeyListener {
    public OverlayKeyConsumer(GestureOverlay gestureOverlay) {}

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        AppUtils.logWithCaller("");
        return true;
    }
}
