/*
 * One process-wide instance, built on the first getInstance call, keeps four concurrent maps keyed
 * by slot index, so the loader and the UI can use them from different threads. For a non-null
 * value, setIcon and setComponent write only the picked maps and leave the loaded value
 * underneath. A null value removes the pick and overwrites the loaded value with the sentinel.
 */
package app.favorite;

import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Icons and components of the eight favourite-app slots, by slot index 0..7. iconCache and
 * componentCache are filled from the stored slots by IconLoader; customIcons and customComponents
 * hold what was picked since and win over the loaded values. EMPTY_ICON and EMPTY_COMPONENT mark
 * a slot with nothing stored.
 */
public class AppIconCache {
    /**
     * A single shared instance, so an empty slot can be recognised with == against it.
     */
    public static final Drawable EMPTY_ICON = new ColorDrawable(0);
    public static final ComponentName EMPTY_COMPONENT = new ComponentName("", "");

    /**
     * ConcurrentHashMap rejects null keys and values, which is why empty slots hold the sentinels
     * instead of null.
     */
    public final Map<Integer, Drawable> iconCache = new ConcurrentHashMap<>();
    public final Map<Integer, ComponentName> componentCache = new ConcurrentHashMap<>();
    public final Map<Integer, Drawable> customIcons = new ConcurrentHashMap<>();
    public final Map<Integer, ComponentName> customComponents = new ConcurrentHashMap<>();

    public static AppIconCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A null icon clears the slot's picked icon and marks its loaded icon empty.
     */
    public void setIcon(int index, Drawable icon) {
        if (icon != null) {
            customIcons.put(index, icon);
        } else {
            customIcons.remove(index);
            // Removing only the picked icon would let the old loaded icon show again, so the
            // loaded entry is overwritten as well.
            iconCache.put(index, EMPTY_ICON);
        }
    }

    public void setComponent(int index, ComponentName component) {
        if (component != null) {
            customComponents.put(index, component);
        } else {
            customComponents.remove(index);
            componentCache.put(index, EMPTY_COMPONENT);
        }
    }

    /**
     * Initialisation-on-demand holder: the JVM creates INSTANCE once, on first access of Holder,
     * without explicit locking.
     */
    public static class Holder {
        public static final AppIconCache INSTANCE = new AppIconCache();
    }
}
