/*
 * RxJava error callback for the gallery fragment's media load; it casts the emitted value to
 * Throwable and changes nothing on the fragment.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.GalleryFragment;

import io.reactivex.functions.Consumer;

public class GalleryErrorConsumer implements Consumer {
    public final GalleryFragment fragment;

    public GalleryErrorConsumer(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable throwable = (Throwable) obj;
    }
}
