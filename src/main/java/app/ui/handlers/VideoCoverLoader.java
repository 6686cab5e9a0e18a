/*
 * Callable for the video gallery's background load: it returns whatever
 * RecordSettings.listRecordings gives for the activity's application context and the held index.
 */
package app.ui.handlers;

import app.screenrecord.recorder.RecordSettings;
import com.briviren.torderia.gallery.VideoGalleryActivity;

import java.util.concurrent.Callable;

public class VideoCoverLoader implements Callable {
    public final VideoGalleryActivity activity;
    public final int index;

    public VideoCoverLoader(VideoGalleryActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public Object call() throws Exception {
        return RecordSettings.listRecordings(activity.getApplicationContext(), index);
    }
}
