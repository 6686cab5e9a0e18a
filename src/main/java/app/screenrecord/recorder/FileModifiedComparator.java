/*
 * Orders File objects by last-modified time, newest first; equal times compare as 0.
 */
package app.screenrecord.recorder;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator
{
    public int compare(Object obj, Object obj1)
    {
        File file = (File)obj;
        File file1 = (File)obj1;
        // Only the sign of the long difference is returned, so it is never narrowed to int.
        long l = file1.lastModified() - file.lastModified();
        if(l > 0L)
            return 1;
        return l >= 0L ? 0 : -1;
    }
}
