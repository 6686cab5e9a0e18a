/*
 * Callable that gathers every video and image in the bucket chosen by the position value into one
 * list sorted with MediaDateComparator. Videos are added before images, but the final sort alone
 * decides the order the caller sees.
 */
package app.ui.handlers;

import android.content.Context;

import app.mediapicker.internal.MediaDateComparator;
import app.mediapicker.internal.MediaQueries;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.torderia.gallery.GalleryFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class GalleryMediaLoader implements Callable {
    public final GalleryFragment fragment;
    public final int position;

    public GalleryMediaLoader(GalleryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public Object call() throws Exception {
        Context context = fragment.getContextOrDefault();
        List<MediaObject> imageObjects = MediaQueries.getImagesInBucket(context, position);
        List<MediaObject> videoObjects = MediaQueries.getVideosInBucket(context, position);
        List<MediaObject> mediaObjects = null;
        // The list is built lazily and sized to the first non-empty source, so when both queries
        // return null or empty no list is created and no sort runs.
        if (videoObjects != null && !videoObjects.isEmpty()) {
            mediaObjects = new ArrayList<>(videoObjects.size());
            mediaObjects.addAll(videoObjects);
        }
        if (imageObjects != null && !imageObjects.isEmpty()) {
            if (mediaObjects == null) {
                mediaObjects = new ArrayList<>(imageObjects.size());
            }
            mediaObjects.addAll(imageObjects);
        }
        if (mediaObjects != null) {
            Collections.sort(mediaObjects, new MediaDateComparator());
        }
        // Callers always get a non-null list; when nothing was found it is the immutable empty
        // list, which cannot be added to.
        return mediaObjects != null ? mediaObjects : Collections.emptyList();
    }
}
