package app.lifecycle;

import java.util.HashMap;

/**
 * A HashMap that ignores null keys: get returns null and put stores nothing.
 */
public class NullKeyMap<K, V> extends HashMap<K, V> {
    @Override
    public V get(Object key) {
        if (key == null) {
            return null;
        } else {
            return super.get(key);
        }
    }

    @Override
    public V put(K key, V value) {
        if (key == null) {
            // Returns null as if there were no previous value; the null key is never stored.
            return null;
        } else {
            return super.put(key, value);
        }
    }
}
