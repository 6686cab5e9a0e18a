/*
 * Passes each key event to the displayed child before the normal dispatch, and stops there if that
 * child consumes it.
 */
package app.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * ViewAnimator holding the stacked windows of the menu page. A key event goes to the displayed
 * window first, so its own key handling (such as back) runs before the panel's.
 */
public class KeyEventAnimator extends ViewAnimator {

    public KeyEventAnimator(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View current = getCurrentView();
        // A focused window already gets the event through the focus chain in super.
        if (current != null && !current.hasFocus() && current.dispatchKeyEvent(event)) {
            return true;
        }
        // Reached when there is no current window, when it has focus, or when it did not consume
        // the event.
        return super.dispatchKeyEvent(event);
    }
}
