/*
 * Runnable that, when run, clears the screen capture singleton's callback.
 */
package app.config;

import app.capture.overlay.ScreenCapture;

public final class ConfigRefresher implements Runnable {
    @Override
    public void run() {
        ScreenCapture.SingletonHolder.instance.setCallback(null);
    }
}
