/*
 * Gallery file filter that accepts exactly what VideoFileFilter accepts. It holds the
 * GalleryFragment it was created for.
 */
package app.ui.handlers;

import app.screenrecord.recorder.VideoFileFilter;
import com.briviren.torderia.gallery.GalleryFragment;

import java.io.File;
import java.io.FileFilter;

public class ScreenRecordFileFilter implements FileFilter {
    public final GalleryFragment fragment;

    public ScreenRecordFileFilter(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File file) {
        // Same rule as VideoFileFilter: recordings are MP4 files.
        return new VideoFileFilter().accept(file);
    }
}
