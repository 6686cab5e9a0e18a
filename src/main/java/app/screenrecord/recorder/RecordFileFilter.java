/*
 * File filter for the recordings list screen that accepts exactly what VideoFileFilter accepts,
 * and keeps the list activity that created it.
 */
package app.screenrecord.recorder;

import com.briviren.torderia.screenrecord.SrListActivity;

import java.io.File;
import java.io.FileFilter;

public class RecordFileFilter implements FileFilter {
    public final SrListActivity activity;

    public RecordFileFilter(SrListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        // Same rule as VideoFileFilter, so the list screen and the save folder agree.
        return new VideoFileFilter().accept(file);
    }
}
