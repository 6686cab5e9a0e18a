/*
 * Listener that starts the host dot window's delayed slide-out and then restarts a 2.5-second
 * message 1 on the host handler.
 */
package app.chooser;

import app.tortemex.menu.SrOperationWindow;
import app.tortemex.menu.TouchDotWindow;

public class HideTimerCallback implements SrOperationWindow.Listener {

    public final FloatDotManager host;

    public HideTimerCallback(FloatDotManager host) {
        this.host = host;
    }

    @Override
    public void scheduleRefresh() {
        if (host.dotView != null) {
            ((TouchDotWindow) host.dotView).slideOutDelayed();
        }
        // Removing first leaves at most one pending message 1, so each call pushes the 2500 ms
        // deadline back instead of stacking timers.
        host.handler.removeMessages(1);
        host.handler.sendEmptyMessageDelayed(1, 2500L);
    }
}
