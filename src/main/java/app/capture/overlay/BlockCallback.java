/*
 * Holds the edit activity and an int mode for a doodle-pen popup listener; it declares no callback
 * methods of its own.
 */
package app.capture.overlay;

import com.briviren.torderia.screenshot.CapEditActivity;

import app.toolkit.lib.capture.DoodlePenPopup;

public class BlockCallback implements DoodlePenPopup.DoodlePenListener {
    public final CapEditActivity activity;
    public final int mode;

    public BlockCallback(CapEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
}
