/*
 * Callable that loads the media list for the page index given at construction, using the
 * application context rather than the activity. Exceptions from loadMediaList pass out of call.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.ImagePageActivity;

import app.capture.overlay.CapSettings;

import java.util.concurrent.Callable;

public class ImageLoadTask implements Callable {
    public final ImagePageActivity activity;
    public final int pageIndex;

    public ImageLoadTask(ImagePageActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public Object call() throws Exception {
        return CapSettings.loadMediaList(activity.getApplicationContext(), pageIndex);
    }
}
