/*
 * File filter for the capture list. It accepts image files by extension through
 * CapSettings.isImageFile and keeps the list activity it was created for.
 */
package app.capture.overlay;

import com.briviren.torderia.screenshot.CapListActivity;

import java.io.File;
import java.io.FileFilter;

public class ListImageFileFilter implements FileFilter {
    public final CapListActivity activity;

    public ListImageFileFilter(CapListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        return CapSettings.isImageFile(file.getName());
    }
}
