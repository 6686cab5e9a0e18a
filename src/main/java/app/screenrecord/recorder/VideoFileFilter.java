/*
 * File filter that accepts regular files named with an .mp4 extension in any letter case.
 */
package app.screenrecord.recorder;

import java.io.File;
import java.io.FileFilter;

/**
 * A folder named "clips.mp4" is rejected by the isFile check, while a file "Clip.MP4" is accepted.
 */
public class VideoFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // Recordings are written as MP4, so the check is on that extension, ignoring case.
        return file.isFile() && file.getName().toLowerCase().endsWith(".mp4");
    }
}
