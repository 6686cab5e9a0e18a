/*
 * RxJava error callback for the browser's media load: whatever the error, it hands the activity's
 * static bindMediaList a null list, the same entry point the success consumer feeds with data.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.MediaBrowserActivity;

import io.reactivex.functions.Consumer;

public class ActivityErrorConsumer implements Consumer {
    public final MediaBrowserActivity activity;

    public ActivityErrorConsumer(MediaBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable throwable = (Throwable) obj;
        MediaBrowserActivity.bindMediaList(activity, null);
    }
}
