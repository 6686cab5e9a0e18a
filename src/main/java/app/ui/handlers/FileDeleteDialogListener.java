/*
 * Dialog handler used for a file that could not be deleted directly: on the positive button it
 * asks StorageUtils to request storage access for that file from the activity; other buttons leave
 * the file alone.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.ui.display.StorageUtils;
import com.briviren.torderia.gallery.MediaBrowserActivity;

import java.io.File;

public class FileDeleteDialogListener implements DialogInterface.OnClickListener {
    public final File file;
    public final MediaBrowserActivity activity;

    public FileDeleteDialogListener(MediaBrowserActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            StorageUtils.requestStorageAccess(activity, file);
        }
    }
}
