/*
 * Runs as a Callable and chooses which MediaQueries album query to run from
 * activity.pickParams.maxCount, returning that query's list.
 */
package app.mediapicker.internal;

import com.briviren.lib.common.mediapicker.LocalMediaPickerActivity;
import com.briviren.lib.common.mediapicker.MediaSet;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class AlbumListLoader implements Callable<List<MediaSet>> {
    public final LocalMediaPickerActivity activity;

    public AlbumListLoader(LocalMediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<MediaSet> call() throws Exception {
        // media type 1 is images, 2 is videos
        switch (activity.pickParams.maxCount) {
            case 1:
                return MediaQueries.getImageAlbums(activity);
            case 2:
                return MediaQueries.getVideoAlbums(activity);
            // Any maxCount other than 1 or 2 runs no query and returns an immutable empty list.
            default:
                return Collections.emptyList();
        }
    }
}
