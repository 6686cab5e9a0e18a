/*
 * Wraps a content resolver for media-store queries and maps a one-letter media type to the
 * external content URI to search; the share code uses both to look up a file's media-store row id.
 */
package app.share;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreHelper {
    public static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Only the row id column is read; the share lookup appends it to the type's content URI.
     */
    public static final String[] projection = {"_id"};
    public static final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public final ContentResolver resolver;

    public MediaStoreHelper(Context context) {
        this.resolver = context.getContentResolver();
    }

    // 'A' audio, 'I' images, 'V' video, anything else all external files.
    public static Uri getMediaUri(char c) {
        if (c == 'A') {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (c != 'I') {
            return c != 'V' ? MediaStore.Files.getContentUri("external") : videoUri;
        } else {
            return imageUri;
        }
    }
}
