/*
 * Callable that works out the file path of one media item. It first reads the "__SOURCE__" string
 * from the MediaMetadata stored under "md" in the item's description extras. Only when that gives
 * nothing does it strip the media id with AppHelper.stripHeader and look up the DATA column of the
 * external audio row with that _ID in MediaStore. It returns null when the item is null, the
 * stripped id is null, no row matches, or the query throws.
 */
package app.music.ui;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.provider.MediaStore;

import com.briviren.torderia.music.BaseSongsFragment;

import app.misc.AppHelper;
import app.ui.display.CloseUtils;

import java.util.concurrent.Callable;

public class MediaPathResolver implements Callable {
    public final BaseSongsFragment fragment;
    public final MediaBrowser.MediaItem item;

    public MediaPathResolver(BaseSongsFragment fragment, MediaBrowser.MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public Object call() throws Exception {
        Cursor cursor = null;
        String filePath = null;
        Context context = fragment.getContext();
        String mediaId = null;
        if (item != null) {
            Bundle bundle = item.getDescription().getExtras();
            MediaMetadata metadata = bundle != null ? (MediaMetadata) bundle.getParcelable("md") : null;
            filePath = metadata != null ? metadata.getString("__SOURCE__") : null;
            if (filePath == null) {
                mediaId = item.getMediaId();
                mediaId = AppHelper.stripHeader(mediaId);
                if (mediaId != null) {
                    try {
                        String selection = MediaStore.Audio.Media._ID + "=?";
                        // Selects by _ID with a bound argument and projects only the file path
                        // column, so getString(0) below reads the path.
                        cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA}, selection, new String[]{mediaId}, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            if (cursor.getCount() > 0) {
                                filePath = cursor.getString(0);
                            }
                        }
                    } catch (Exception ignore) {
                    } finally {
                        // Runs whether or not the query threw, so the cursor is released on every
                        // path.
                        CloseUtils.close(cursor);
                    }
                }
            }
        }
        return filePath;
    }
}
