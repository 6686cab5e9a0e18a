/*
 * Builds the File for the share folder under the best available cache directory.
 */
package app.toolkit.main.storage;

import android.content.Context;

import java.io.File;

/**
 * Where an edited screenshot is written before it is shared: a "share" folder in the app's
 * external cache, or in the internal cache when external storage is not available. Files there are
 * not in the media store, so ShareHelper shares them through the file provider.
 */
public class ShareFiles {

    public static File getShareFile(Context context) {
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Only the path is built; nothing here creates the folder.
        return new File(cacheDir, "share");
    }
}
