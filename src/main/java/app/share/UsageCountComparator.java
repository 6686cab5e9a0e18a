/*
 * Orders map entries by Integer value, largest first: values 7 and 3 give 3 - 7 = -4, so 7 sorts
 * first.
 */
package app.share;

import java.util.Comparator;
import java.util.Map;

public final class UsageCountComparator implements Comparator<Map.Entry<?, Integer>> {
    @Override
    public int compare(Map.Entry<?, Integer> first,
                       Map.Entry<?, Integer> next) {
        int firstValue = first.getValue(), nextValue = next.getValue();
        return nextValue - firstValue;
    }
}
