/*
 * Consumes every key event on the view it is attached to, stopping further handling.
 */
package app.tortemex.menu;

import android.view.KeyEvent;
import android.view.View;

public class KeyBlocker implements View.OnKeyListener {

    public KeyBlocker(TouchDotWindow window) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return true;
    }
}
