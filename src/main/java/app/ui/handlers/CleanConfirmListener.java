/*
 * Confirm-dialog handler for cleaning the current selection: only on the positive button does it
 * pass every value of the activity's selectedMap to showDeleteProgress, then record an analytics
 * event.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.action.ActionHelper;
import com.briviren.torderia.gallery.MediaBrowserActivity;

public class CleanConfirmListener implements DialogInterface.OnClickListener {
    public final MediaBrowserActivity activity;

    public CleanConfirmListener(MediaBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.showDeleteProgress(activity.selectedMap.values());
            if ("image/*".equals(activity.getMediaMimeType())) {
                ActionHelper.trackEvent("gallery_cleanImage", null);
            } else {
                ActionHelper.trackEvent("gallery_cleanVideo", null);
            }
        }
    }
}
