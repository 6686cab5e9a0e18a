/*
 * Holds the edit activity and an int mode for the mosaic-size popup listener.
 * HideMosaicPreviewTask reaches the activity through it.
 */
package app.capture.overlay;

import com.briviren.torderia.screenshot.CapEditActivity;

import app.toolkit.lib.capture.MosaicSizePopup;

public class ModeCallback implements MosaicSizePopup.MosaicSizeListener {
    public final CapEditActivity activity;
    public final int mode;

    public ModeCallback(CapEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
}
