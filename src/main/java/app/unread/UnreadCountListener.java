/*
 * Runnable that hides the given unread badge. run may be called off the main thread because the
 * hide is posted to the badge view.
 */
package app.unread;

import com.briviren.lib.common.unread.UnReadLayout;

/**
 * Refreshes the feedback badge on the toolbar. It runs on the background executor and posts the
 * update to the badge's view. Unread replies came from the outside feedback service, which the
 * app does not include, so there is never a count to show and the badge stays hidden.
 */
public class UnreadCountListener implements Runnable {
    public final UnReadLayout layout;

    public UnreadCountListener(UnReadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // post runs hide on the view's UI thread, since views must not be changed from a
        // background thread.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.hide();
            }
        });
    }
}
