/*
 * A Runnable whose only job is one requestCapture call on the shared ScreenCapture instance.
 */
package app.capture;

import app.capture.overlay.ScreenCapture;

/**
 * Run once the float dot has been hidden: requests one screenshot with the saved action.
 */
public class ScreenCaptureTask implements Runnable {
    @Override
    public void run() {
        ScreenCapture.SingletonHolder.instance.requestCapture();
    }
}
