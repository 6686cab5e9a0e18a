/*
 * Orders ResolveInfo entries by the label strings stored for them in labelMap, using plain
 * case-sensitive String order.
 */
package app.tortemex.menu;

import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.Map;

public class AppLabelComparator implements Comparator {
    public final Map labelMap;

    public AppLabelComparator(FavPage page, Map labelMap) {
        this.labelMap = labelMap;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ResolveInfo info1 = (ResolveInfo) o1;
        ResolveInfo info2 = (ResolveInfo) o2;
        // Both entries need a non-null String label in labelMap, or a NullPointerException is
        // thrown.
        return ((String) labelMap.get(info1)).compareTo((String) labelMap.get(info2));
    }
}
