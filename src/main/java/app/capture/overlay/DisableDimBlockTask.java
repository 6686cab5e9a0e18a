/*
 * Runnable that clears both the dim and the block on the edit activity's cover view, reached
 * through the share callback.
 */
package app.capture.overlay;

public class DisableDimBlockTask implements Runnable {
    public final CapEditHelperCallback owner;

    public DisableDimBlockTask(CapEditHelperCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        this.owner.activity.coverView.setDimEnabled(false);
        this.owner.activity.coverView.setBlockEnabled(false);
    }
}
