package app.mediapicker.internal;

import com.briviren.lib.common.mediapicker.MediaObject;

import java.util.Comparator;

/**
 * Orders by date added, newest first. The long difference is reduced to its sign so the result
 * fits in an int.
 */
public final class MediaDateComparator implements Comparator<MediaObject> {

    @Override
    public int compare(MediaObject photo1, MediaObject photo2) {
        final long interval = photo2.dateAdded - photo1.dateAdded;
        if (interval > 0) {
            return 1;
        } else if (interval < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
