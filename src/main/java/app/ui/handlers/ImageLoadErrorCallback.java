package app.ui.handlers;

import com.briviren.torderia.gallery.ImagePageActivity;

public class ImageLoadErrorCallback implements i.a.h.b {
    public final ImagePageActivity activity;

    public ImageLoadErrorCallback(ImagePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object obj) throws Exception {
        Throwable ex = (Throwable) obj;
        // Any load error closes the page. The throwable is not used.
        activity.finish();
    }
}
