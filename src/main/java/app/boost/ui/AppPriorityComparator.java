/*
 * Orders RunningApp entries only by their keep flag, so a stable sort leaves the remaining entries
 * in their input order.
 */
package app.boost.ui;

import com.briviren.torderia.boost.model.RunningApp;
import java.util.Comparator;

// Sorts messaging apps after all other apps
public class AppPriorityComparator implements Comparator<RunningApp> {

    public AppPriorityComparator(final InstalledAppLoader loader) {
    }

    @Override
    public int compare(final RunningApp lhs, final RunningApp rhs) {
        if (lhs.keep == true && rhs.keep == false) {
            return 1;
        } else if (lhs.keep == false && rhs.keep == true) {
            return -1;
        }
        // Two entries with the same keep value compare equal.
        return 0;
    }

}
