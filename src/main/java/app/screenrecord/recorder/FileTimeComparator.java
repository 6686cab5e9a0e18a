/*
 * Comparator that orders File objects newest first by last-modified time.
 */
package app.screenrecord.recorder;

import com.briviren.torderia.screenrecord.SrListActivity;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator {

    public final SrListActivity activity;

    public FileTimeComparator(SrListActivity activity) {
        this.activity = activity;
    }

    //按修改时间从新到旧排序
    @Override
    public int compare(Object lhs, Object rhs) {
        long mdf1 = ((File) lhs).lastModified();
        long mdf2 = ((File) rhs).lastModified();
        // The long difference is reduced to its sign instead of being cast to int, since a cast
        // could overflow and flip the order for timestamps far apart.
        final long diff = mdf2 - mdf1;
        int result = diff > 0 ? 1 : (diff < 0 ? -1 : 0);
        return result;
    }
}
