/*
 * Rx success callback that takes the loaded album list, puts a summary entry covering every album
 * at its front, and hands the list to the activity and its album panel.
 */
package app.mediapicker.internal;

import com.briviren.lib.common.mediapicker.LocalMediaPickerActivity;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.PhotoAlbum;
import com.briviren.lib.common.mediapicker.VideoAlbum;

import java.util.List;

import io.reactivex.functions.Consumer;

public class AlbumListConsumer implements Consumer {

    public final LocalMediaPickerActivity activity;

    public AlbumListConsumer(LocalMediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        List<MediaSet> data = (List<MediaSet>) o;
        // An empty list changes nothing, so activity.albums and the panel keep their previous
        // state.
        if (data.size() > 0) {
            int count = 0;
            // The summary count is the sum of all album counts; for example, albums of 3 and 5
            // items give 8.
            for (MediaSet s : data) {
                count += s.count;
            }

            MediaSet allSet = null;
            // media type 1 is images, anything else videos
            if (activity.pickParams.maxCount == 1) {
                allSet = new PhotoAlbum();
            } else {
                allSet = new VideoAlbum();
            }
            allSet.bucketId = MediaQueries.allMediaBucketId;
            allSet.name = activity.getString(activity.getAllTitleRes());
            allSet.count = count;
            allSet.cover = data.get(0).cover;
            // add(0, ...) changes the received list in place, so that list must be mutable; the
            // summary entry then shows first, with the first album's cover.
            data.add(0, allSet);

            activity.albums = data;
            activity.albumPanel.setData(data);
        }
    }
}
