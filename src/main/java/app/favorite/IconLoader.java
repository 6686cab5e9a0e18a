/*
 * Writes only the loaded maps, componentCache and iconCache, so picks kept in the custom maps
 * survive a reload. The event is posted once, after all eight slots are written, so a subscriber
 * never sees a half-filled cache. call returns the same cache instance it was given.
 */
package app.favorite;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.briviren.torderia.app.TouchApp;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Callable;

import app.lifecycle.PrefsStore;

/**
 * Reads the eight stored favourite slots ("fav_1".."fav_8", each a flattened ComponentName) into
 * the cache with their activity icons, then posts IconPlaceholder so shown slots rebind. A slot
 * that is unset or whose app is gone is stored as empty.
 */
public class IconLoader implements Callable<AppIconCache> {
    public static final int SLOT_COUNT = 8;
    public final AppIconCache cache;

    public IconLoader(AppIconCache cache) {
        this.cache = cache;
    }

    @Override
    public AppIconCache call() throws Exception {
        Context context = TouchApp.getAppContext();
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < SLOT_COUNT; i++) {
            // The slot index is zero-based but the key is one-based: index 0 reads "fav_1" and
            // index 7 reads "fav_8".
            String flat = PrefsStore.getStringPref("fav_" + (i + 1), null);
            // unflattenFromString returns null for a string without a '/', so a malformed value
            // counts as unset, just like a missing key.
            ComponentName cn = flat == null ? null : ComponentName.unflattenFromString(flat);
            Drawable icon = null;
            if (cn != null) {
                try {
                    icon = pm.getActivityIcon(cn);
                } catch (PackageManager.NameNotFoundException e) {
                    // An uninstalled app empties both the component and the icon of the slot, not
                    // only the icon.
                    cn = null;
                }
            }
            cache.componentCache.put(i, cn != null ? cn : AppIconCache.EMPTY_COMPONENT);
            cache.iconCache.put(i, icon != null ? icon : AppIconCache.EMPTY_ICON);
        }
        // Posted on whatever thread call() runs on; each subscriber's thread mode decides where it
        // is handled.
        EventBus.getDefault().post(new IconPlaceholder());
        return cache;
    }
}
