package app.mediapicker.internal;

import android.widget.ImageView;

import app.ui.display.StorageUtils;

/**
 * The single enum constant gives one shared loader for every caller.
 */
public enum GlideImageLoader implements ImageLoader {
    Instance;

    public void loadImage(ImageView imageView, String imageUrl) {
        // The stored path goes through StorageUtils.getFileUri with the view's context before
        // loading.
        h.e.a.c_2.e(imageView.getContext())
                .o(StorageUtils.getFileUri(imageUrl, imageView.getContext()))
                .N(h.e.a.n.x.e.c_2.b())
                .G(imageView);
    }
}
