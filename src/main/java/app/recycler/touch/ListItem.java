/*
 * Pairs a value with the view type an adapter uses to pick a row layout, and provides factories
 * that wrap arrays, collections and int arrays into lists of these pairs.
 */
package app.recycler.touch;

import app.util.system.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * generic viewtype model for placement in some adapter subclasses
 */
public class ListItem<T> {

    public T value;
    public int viewType;

    public ListItem(T value, int viewType) {
        this.value = value;
        this.viewType = viewType;
    }

    public static <K> List<ListItem> wrapArray(K[] array, int viewType) {

        // A null or empty array gives null rather than an empty list, so callers must handle null.
        int length = array == null ? 0 : array.length;
        if (length > 0) {

            List<ListItem> list = new ArrayList<>(length);

            for (K k : array) {
                list.add(new ListItem<>(k, viewType));
            }
            return list;
        }
        return null;
    }

    public static <K> List<ListItem> wrapCollection(Collection<K> set) {
        // Every wrapped item gets view type -1.
        return wrapCollectionWithType(set, -1);
    }

    public static <K> List<ListItem> wrapCollectionWithType(Collection<K> set, int viewType) {

        int count = AppUtils.sizeOf(set);
        // An empty collection also gives null rather than an empty list.
        if (count > 0) {

            List<ListItem> list = new ArrayList<>(count);

            for (K k : set) {
                list.add(new ListItem<>(k, viewType));
            }

            return list;
        }

        return null;
    }

    public static <K> List<ListItem> wrapInts(int[] array, int viewType) {
        int length = array.length;
        if (length > 0) {

            List<ListItem> list = new ArrayList<>(length);

            for (int i : array) {
                // Each int is boxed, so value holds an Integer.
                list.add(new ListItem<>(i, viewType));
            }
            return list;
        }
        return null;
    }

}
