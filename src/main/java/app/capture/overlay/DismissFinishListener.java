/*
 * Dismiss handler for the edit screen's exit prompt. After delay milliseconds it finishes the
 * activity if the positive button set exitConfirmShowing. Otherwise it re-enables input by turning
 * off the cover view's block. Nothing is scheduled if the activity is already finishing.
 */
package app.capture.overlay;

import android.content.DialogInterface;

import com.briviren.torderia.screenshot.CapEditActivity;

public class DismissFinishListener implements DialogInterface.OnDismissListener {
    public final CapEditActivity activity;
    public final int delay;
    public DismissFinishListener(CapEditActivity activity2, int delay2) {
        activity = activity2;
        delay = delay2;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!activity.isFinishing()) {
            activity.coverView.postDelayed(new Runnable() {
                public void run() {
                    CapEditActivity target = activity;
                    if (target.exitConfirmShowing) {
                        target.finish();
                    } else {
                        target.coverView.setBlockEnabled(false);
                    }
                }
            }, (long) delay);
        }
    }
}
