/*
 * Orders files newest first by last-modified time for the capture list.
 */
package app.capture.overlay;

import com.briviren.torderia.screenshot.CapListActivity;

import java.io.File;
import java.util.Comparator;

public class ListNewestFirstComparator implements Comparator {
    public final CapListActivity activity;

    public ListNewestFirstComparator(CapListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        // With a modified at 100 and b at 200, diff is 100 and the result is 1, so the newer b
        // comes first. Only the sign is returned, so the long is never cast to int.
        long diff = f2.lastModified() - f1.lastModified();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
