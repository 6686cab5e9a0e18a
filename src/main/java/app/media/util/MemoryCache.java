/*
 * Abstract holder of a concurrent string-keyed map with an on/off flag that starts enabled, plus
 * the external storage directory path read once when the class loads.
 */
package app.media.util;

import android.os.Environment;

import java.util.concurrent.ConcurrentHashMap;

public abstract class MemoryCache<V> {

    public static final String storagePath = Environment.getExternalStorageDirectory().getPath();

    public final ConcurrentHashMap<String, V> cache;

    public boolean enabled;

    public MemoryCache(final int capacity) {
        cache = new ConcurrentHashMap<>(capacity);
        enabled = true;
    }

}
