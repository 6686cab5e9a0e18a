/*
 * Runnable that turns off the cover view's block on the edit activity held by its owner callback.
 */
package app.capture.overlay;

public class DisableBlockTask implements Runnable {
    public final BlockCallback owner;

    public DisableBlockTask(BlockCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.coverView.setBlockEnabled(false);
    }
}
