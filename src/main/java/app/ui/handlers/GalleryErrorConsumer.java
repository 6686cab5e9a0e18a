package app.ui.handlers;

import com.briviren.torderia.gallery.GalleryFragment;

/**
 * Error callback that ignores the failure; nothing is shown or logged.
 */
public class GalleryErrorConsumer implements i.a.h.b {
    public final GalleryFragment fragment;

    public GalleryErrorConsumer(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object obj) throws Exception {
        Throwable throwable = (Throwable) obj;
    }
}
