package app.boost.ui;

import java.util.Comparator;

// Sorts messaging apps after all other apps
public class AppPriorityComparator implements Comparator<AppListLoader.AppInfoItem> {

    /**
     * The loader argument is not kept.
     */
    public AppPriorityComparator(final InstalledAppLoader loader) {
    }

    @Override
    public int compare(final AppListLoader.AppInfoItem lhs, final AppListLoader.AppInfoItem rhs) {
        // Items of the same kind compare equal. Collections.sort is stable, so their order is kept
        // inside each group.
        if (lhs.isChatApp == true && rhs.isChatApp == false) {
            return 1;
        } else if (lhs.isChatApp == false && rhs.isChatApp == true) {
            return -1;
        }
        return 0;
    }

}
