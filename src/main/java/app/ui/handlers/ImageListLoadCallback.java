/*
 * RxJava success consumer for the loaded media list. A list with no items closes the page;
 * otherwise the items go to ImagePageActivity.onItemsLoaded. The emitted object must be a List or
 * the cast throws.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.ImagePageActivity;

import app.util.AppUtils;

import java.util.List;

import io.reactivex.functions.Consumer;

public class ImageListLoadCallback implements Consumer {
    public final ImagePageActivity activity;

    public ImageListLoadCallback(ImagePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        List list = (List) obj;
        if (AppUtils.sizeOf(list) == 0) {
            activity.finish();
        } else {
            ImagePageActivity.onItemsLoaded(activity, list);
        }
    }
}
