/*
 * File filter that accepts the names CapSettings.isImageFile treats as images. The PhotoFileLoader
 * passed in is not stored.
 */
package app.ui.handlers;

import app.capture.overlay.CapSettings;

import java.io.File;
import java.io.FileFilter;

public class PhotoFileFilter implements FileFilter {
    public PhotoFileFilter(PhotoFileLoader loader) {
    }

    @Override
    public boolean accept(File file) {
        // Same extension rule as CapSettings.isImageFile, so the gallery and the save folder agree.
        return CapSettings.isImageFile(file.getName());
    }
}
