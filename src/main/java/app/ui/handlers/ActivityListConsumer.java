/*
 * RxJava success callback paired with ActivityErrorConsumer: it casts the emitted value to a List
 * and passes it to the activity's static bindMediaList, so results and errors reach one binding
 * method.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.MediaBrowserActivity;

import java.util.List;

import io.reactivex.functions.Consumer;

public class ActivityListConsumer implements Consumer {
    public final MediaBrowserActivity activity;

    public ActivityListConsumer(MediaBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        List selectableMedia = (List) obj;
        MediaBrowserActivity.bindMediaList(activity, selectableMedia);
    }
}
