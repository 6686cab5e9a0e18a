/*
 * Foreground and background listener whose two callbacks do nothing, shared as one lazily created
 * instance through the nested holder class and a private constructor.
 */
package app.overlay;

import app.lifecycle.ForegroundWatcher;

public class EmptyLifecycle implements ForegroundWatcher.Listener {

    public static class Holder {
        public static final EmptyLifecycle INSTANCE = new EmptyLifecycle();
    }

    private EmptyLifecycle() {
    }

    @Override // app.lifecycle.ForegroundWatcher.Listener
    public void onForeground() {
    }

    @Override // app.lifecycle.ForegroundWatcher.Listener
    public void onBackground() {
    }
}
