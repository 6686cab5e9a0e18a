/*
 * Receives a folder from the file chooser. When the folder has a non-empty absolute path, it saves
 * that path under "sr_save_dir" and shows it in mSaveDirView.
 */
package app.settings.listeners;

import android.text.TextUtils;

import app.settings.AppSettings;
import com.briviren.torderia.ui.SrSettingsActivity;

import app.support.filechooser.FileSelectionListener;

import java.io.File;

public class SrSaveDirListener implements FileSelectionListener {

    private final SrSettingsActivity activity;

    public SrSaveDirListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(File file) {
        // A null file leaves the stored directory and the view as they were.
        if (file == null) {
            return;
        }
        String path = file.getAbsolutePath();
        if (!TextUtils.isEmpty(path)) {
            AppSettings.putStringSetting("sr_save_dir", path);
            activity.mSaveDirView.setText(path);
        }
    }
}
