/*
 * RxJava success callback for the video gallery: a result whose size is 0 closes the activity,
 * while any other list, say of three recordings, goes to the static applyItems for display.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.VideoGalleryActivity;

import java.util.List;

import app.util.AppUtils;

import io.reactivex.functions.Consumer;

public class VideoListConsumer implements Consumer {
    public final VideoGalleryActivity activity;

    public VideoListConsumer(VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        List videoModels = (List) obj;
        if (AppUtils.sizeOf(videoModels) == 0) {
            activity.finish();
        } else {
            VideoGalleryActivity.applyItems(activity, videoModels);
        }
    }
}
