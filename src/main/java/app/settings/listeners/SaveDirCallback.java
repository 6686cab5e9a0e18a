/*
 * Receives a directory from the file chooser. When the absolute path is non-empty, it saves the
 * path under "cap_save_dir" and shows it in the activity's save-dir view.
 */
package app.settings.listeners;

import android.text.TextUtils;

import com.briviren.torderia.ui.ScreenshotSettingsActivity;

import java.io.File;

import app.settings.AppSettings;
import app.support.filechooser.FileSelectionListener;

public class SaveDirCallback implements FileSelectionListener {

    public final ScreenshotSettingsActivity activity;

    public SaveDirCallback(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(File dir) {
        // A null selection leaves both the setting and the view unchanged.
        if (dir == null) {
            return;
        }
        final String saveDir = dir.getAbsolutePath();
        if (!TextUtils.isEmpty(saveDir)) {
            AppSettings.putStringSetting("cap_save_dir", saveDir);
            activity.mSaveDirView.setText(saveDir);
        }
    }
}
