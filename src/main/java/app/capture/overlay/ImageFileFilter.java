/*
 * Accepts files whose names end in an image extension, as judged by CapSettings.isImageFile.
 */
package app.capture.overlay;

import java.io.File;
import java.io.FileFilter;

public final class ImageFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return CapSettings.isImageFile(pathname.getName());
    }
}
