/*
 * Dialog button handler for the edit screen's exit prompt. Only the positive button sets the
 * activity's exitConfirmShowing flag, and DismissFinishListener reads that flag once the dialog
 * closes.
 */
package app.capture.overlay;

import android.content.DialogInterface;

import com.briviren.torderia.screenshot.CapEditActivity;

public class CapEditExitListener implements DialogInterface.OnClickListener {
    public final CapEditActivity activity;
    public CapEditExitListener(CapEditActivity activity2) {
        activity = activity2;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // DismissFinishListener then finishes the activity.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.exitConfirmShowing = true;
        }
    }
}
