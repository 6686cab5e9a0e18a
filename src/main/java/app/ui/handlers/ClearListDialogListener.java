/*
 * Confirm-dialog handler that, on the positive button only, passes the activity's whole items
 * collection to showDeleteProgress, so the full list is deleted rather than a selection; other
 * buttons do nothing.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.briviren.torderia.gallery.MediaBrowserActivity;

public class ClearListDialogListener implements DialogInterface.OnClickListener {
    public final MediaBrowserActivity activity;

    public ClearListDialogListener(MediaBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.showDeleteProgress(activity.items);
        }
    }
}
