/*
 * Runnable that places the given CapSaveActivity in a corner, calling shrinkToCorner when the
 * thumbnail setting is on and moveToCorner otherwise.
 */
package app.capture.overlay;

import com.briviren.torderia.screenshot.CapSaveActivity;

public class SaveActivityStarter implements Runnable {
    public final CapSaveActivity activity;

    public SaveActivityStarter(CapSaveActivity saveActivity) {
        activity = saveActivity;
    }

    @Override
    public void run() {
        if (CapSettings.isThumbnailShown()) {
            CapSaveActivity.shrinkToCorner(activity);
        } else {
            CapSaveActivity.moveToCorner(activity);
        }
    }
}
