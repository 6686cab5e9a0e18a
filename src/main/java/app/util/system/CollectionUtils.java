/*
 * Returns how many elements a collection holds, with null counted as zero; size just forwards to
 * sizeOf, so both always return the same value.
 */
package app.util.system;

import java.util.Collection;

/**
 * Null-safe collection size.
 */
public class CollectionUtils {
    /**
     * Null counts as empty.
     */
    public static int sizeOf(Collection collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Collection collection) {
        return sizeOf(collection);
    }
}
