/*
 * Sorts files by last-modified time, newest first. It returns only the sign of the long
 * difference, so that difference is never cast to int.
 */
package app.capture.overlay;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        File fileA = (File) a;
        File fileB = (File) b;
        long diff = fileB.lastModified() - fileA.lastModified();
        return diff > 0L ? 1 : (diff < 0L ? -1 : 0);
    }
}
