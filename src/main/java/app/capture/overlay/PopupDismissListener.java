/*
 * When a popup closes, this waits 200 ms on the cover view's message queue and then turns off the
 * cover block on the edit activity.
 */
package app.capture.overlay;

import android.widget.PopupWindow;

import com.briviren.torderia.screenshot.CapEditActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final CapEditActivity activity;

    public PopupDismissListener(CapEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Until the delayed task runs, the cover view keeps whatever block state it had when the
        // popup closed.
        activity.coverView.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.coverView.setBlockEnabled(false);
            }
        }, 200L);
    }
}
