/*
 * Runnable that ignores its host argument and, when run, asks the shared TouchEdgeManager instance
 * to refresh all.
 */
package app.chooser;

import app.gesture.overlay.TouchEdgeManager;

public class DeferredRunnable implements Runnable {

    public DeferredRunnable(FloatDotManager host) {
    }

    @Override
    public void run() {
        TouchEdgeManager.Holder.INSTANCE.refreshAll();
    }
}
