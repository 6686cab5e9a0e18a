/*
 * Runnable that turns on the crop view's mosaic preview. HideMosaicPreviewTask switches it back
 * off and clears the cover block.
 */
package app.capture.overlay;

import com.briviren.torderia.screenshot.CapEditActivity;

public class ShowMosaicPreviewTask implements Runnable {
    public final CapEditActivity activity;

    public ShowMosaicPreviewTask(CapEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.cropImageView.setMosaicPreviewShow(true);
    }
}
