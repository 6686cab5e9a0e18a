/*
 * Filename filter accepting names that end in .mp4 in any letter case, so CLIP.MP4 and clip.mp4
 * both pass.
 */
package app.ui.handlers;

import java.io.File;
import java.io.FilenameFilter;

public class Mp4FileFilter implements FilenameFilter {
    public Mp4FileFilter(VideoFileLoader loader) {
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.toLowerCase().endsWith(".mp4");
    }
}
