/*
 * Runnable that builds and shows a CapSavePopup with TouchApp.instance, read at the moment the
 * task runs.
 */
package app.capture.overlay;

import com.briviren.torderia.app.TouchApp;

public class LaunchTouchAppTask implements Runnable {
    public final ScreenCapture owner;

    public LaunchTouchAppTask(ScreenCapture owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TouchApp app = TouchApp.instance;
        new CapSavePopup(app).show();
    }
}
