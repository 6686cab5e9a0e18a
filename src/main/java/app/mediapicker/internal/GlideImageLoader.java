/*
 * Single-instance enum that loads a stored image path into an ImageView with Glide, turning the
 * path into a Uri through StorageUtils and cross-fading the image in.
 */
package app.mediapicker.internal;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.ui.display.StorageUtils;

public enum GlideImageLoader implements ImageLoader {
    Instance;

    public void loadImage(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext())
                .load(StorageUtils.getFileUri(imageUrl, imageView.getContext()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
