/*
 * Sorts usage records with the longest use first, by visible time on Android Q and later and by
 * foreground time on older versions.
 */
package app.galtalix;

import android.app.usage.UsageStats;
import android.os.Build;

import java.util.Comparator;

public final class UsageTimeComparator implements Comparator<UsageStats> {

    @Override
    public int compare(UsageStats l, UsageStats r) {
        final long diff;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            diff = r.getTotalTimeVisible() - l.getTotalTimeVisible();
        }else{
            diff = r.getTotalTimeInForeground() - l.getTotalTimeInForeground();
        }
        // Returns only the sign of the long difference, so casting to int can never overflow or
        // flip the order.
        return (diff > 0) ? 1 : ((diff < 0) ? -1 : 0);
    }
}
