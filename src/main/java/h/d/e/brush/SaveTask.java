/*
 * Runnable that passes its bundle to the ScreenCapture singleton's save on whichever thread runs
 * it.
 */
package h.d.e.brush;

import android.os.Bundle;

import app.capture.overlay.ScreenCapture;

public class SaveTask implements Runnable {

    public final Bundle bundle;

    public SaveTask(BrushPanel brushPanel, Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void run() {
        ScreenCapture.SingletonHolder.instance.save(bundle);
    }
}
