/*
 * Callable run as the browser's background load: it raises its own thread to maximum priority,
 * then returns whatever the activity's loadMediaObjects gives for the held position.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.MediaBrowserActivity;

import java.util.concurrent.Callable;

public class ActivityItemLoader implements Callable {
    public final MediaBrowserActivity activity;
    public final int position;

    public ActivityItemLoader(MediaBrowserActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public Object call() throws Exception {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        return activity.loadMediaObjects(position);
    }
}
