/*
 * RxJava error callback for the video gallery: any error ends the screen by calling finish, the
 * same outcome VideoListConsumer gives an empty result.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.VideoGalleryActivity;

import io.reactivex.functions.Consumer;

public class VideoErrorConsumer implements Consumer {
    public final VideoGalleryActivity activity;

    public VideoErrorConsumer(VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable throwable = (Throwable) obj;
        activity.finish();
    }
}
