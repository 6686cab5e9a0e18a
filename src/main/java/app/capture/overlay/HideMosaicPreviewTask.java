/*
 * Runnable that hides the crop view's mosaic preview and turns off the cover block, reaching the
 * activity through a ModeCallback.
 */
package app.capture.overlay;

public class HideMosaicPreviewTask implements Runnable {
    public final ModeCallback holder;

    public HideMosaicPreviewTask(ModeCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.cropImageView.setMosaicPreviewShow(false);
        this.holder.activity.coverView.setBlockEnabled(false);
    }
}
