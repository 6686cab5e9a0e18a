/*
 * Chooser callback that hands a picked folder to a FileSelectionListener, or parks it in static
 * CapSettings fields while storage access is requested.
 */
package app.support.filechooser;

import android.app.Activity;

import com.briviren.torderia.support.filechooser.FileChooseParams;

import java.io.File;

import app.capture.overlay.CapSettings;
import app.ui.display.StorageUtils;

/**
 * Passes the chosen folder on. A folder on the SD card that cannot be written yet first asks for
 * access (request code 12); CapSettings.onPickResult delivers it once access is granted.
 */
public class FileChooserCallback implements FileChooseParams.Callback {
    public final FileSelectionListener listener;
    public final Activity activity;

    public FileChooserCallback(FileSelectionListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onChosen(File file) {
        // Both checks must hold to ask for access: a writable secondary-storage folder, or any
        // folder on primary storage, goes straight to the listener.
        if (StorageUtils.isInSecondaryStorage(file, activity) && !StorageUtils.canWrite(activity, file)) {
            // These fields are static and hold one request, so a second pick before the first
            // result replaces the pending listener and file.
            CapSettings.pickCallback = listener;
            CapSettings.pendingFile = file;
            StorageUtils.requestStorageAccess(activity, file);
        } else if (listener != null) {
            listener.onFileSelected(file);
        }
    }
}
