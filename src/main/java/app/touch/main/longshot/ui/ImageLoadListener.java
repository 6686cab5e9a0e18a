/*
 * Glide listener for an edit row's image that records the loaded drawable's intrinsic height into
 * the item. SaveLongShotTask divides the item's offsets by that height to scale its crops to the
 * full image. Both callbacks return false, so Glide still delivers the image or the error to the
 * target as usual.
 */
package app.touch.main.longshot.ui;

import android.graphics.drawable.Drawable;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

import app.touch.main.longshot.model.LongShotItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Drawable> {
    public final LongShotItem item;

    public ImageLoadListener(LongShotEditActivity.EditItemHolder holder, LongShotItem item) {
        this.item = item;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        item.height = resource.getIntrinsicHeight();
        return false;
    }
}
