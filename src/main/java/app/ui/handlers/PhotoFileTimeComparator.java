/*
 * Comparator PhotoFileLoader uses to order files newest first by lastModified; the loader argument
 * is not stored.
 */
package app.ui.handlers;

import java.io.File;
import java.util.Comparator;

public class PhotoFileTimeComparator implements Comparator {

    public PhotoFileTimeComparator(PhotoFileLoader loader) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        File l = (File) lhs;
        File r = (File) rhs;
        //返回一个基本类型的整型，
        //返回负数表示：lhs 明显小于 rhs
        //返回0表示：lhs 等于 rhs
        //返回正数表示：lhs 明显大于 rhs
        long diff = r.lastModified() - l.lastModified();
        // Only the sign is returned, so a gap of years in milliseconds cannot overflow an int
        // result.
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }
}
