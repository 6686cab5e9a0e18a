/*
 * Task that, when run, calls hideAll on the shared TouchEdgeManager instance from SingletonHolder.
 * GestureResetRunnable does the matching refreshAll.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.GestureSettingsActivity;

import app.gesture.overlay.TouchEdgeManager;

public class GestureStartRunnable implements Runnable {

    private final GestureSettingsActivity activity;

    public GestureStartRunnable(GestureSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TouchEdgeManager.SingletonHolder.instance.hideAll();
    }
}
