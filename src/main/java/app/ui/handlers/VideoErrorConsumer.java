package app.ui.handlers;

import com.briviren.torderia.gallery.VideoGalleryActivity;

/**
 * Any load error closes the activity; the throwable is not shown or logged.
 */
public class VideoErrorConsumer implements i.a.h.b {
    public final VideoGalleryActivity activity;

    public VideoErrorConsumer(VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object obj) throws Exception {
        Throwable throwable = (Throwable) obj;
        activity.finish();
    }
}
