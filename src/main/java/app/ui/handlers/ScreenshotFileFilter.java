/*
 * Gallery file filter that accepts image file names by CapSettings.isImageFile. It holds the
 * GalleryFragment it was created for.
 */
package app.ui.handlers;

import app.capture.overlay.CapSettings;
import com.briviren.torderia.gallery.GalleryFragment;

import java.io.File;
import java.io.FileFilter;

public class ScreenshotFileFilter implements FileFilter {
    public final GalleryFragment fragment;

    public ScreenshotFileFilter(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File file) {
        // Same extension rule as CapSettings.isImageFile, so the album count matches the files
        // PhotoFileLoader lists.
        return CapSettings.isImageFile(file.getName());
    }
}
