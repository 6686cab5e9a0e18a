/*
 * Key listener for a SideOverlay panel that logs and reports every key event as handled; it does
 * not keep the panel it is given.
 */
package app.gesture.overlay;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

public class PanelKeyConsumer implements View.OnKeyListener {
    public PanelKeyConsumer(SideOverlay panel) {}

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        AppUtils.logWithCaller("");
        return true;
    }
}
