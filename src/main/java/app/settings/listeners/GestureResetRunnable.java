/*
 * Task that, when run, calls refreshAll on the shared TouchEdgeManager instance from
 * SingletonHolder. It is the counterpart of GestureStartRunnable, which calls hideAll.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.GestureSettingsActivity;

import app.gesture.overlay.TouchEdgeManager;

public class GestureResetRunnable implements Runnable {

    private final GestureSettingsActivity activity;

    public GestureResetRunnable(GestureSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TouchEdgeManager.SingletonHolder.instance.refreshAll();
    }
}
