/*
 * RxJava error consumer that closes the image page whenever loading fails; the error is not
 * reported further.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.ImagePageActivity;

import io.reactivex.functions.Consumer;

public class ImageLoadErrorCallback implements Consumer {
    public final ImagePageActivity activity;

    public ImageLoadErrorCallback(ImagePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable ex = (Throwable) obj;
        activity.finish();
    }
}
