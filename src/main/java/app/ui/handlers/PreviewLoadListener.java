/*
 * Glide request listener for a browser preview image. On success it logs the bitmap's size and,
 * when the holder's item listener and the activity's sizeCache both exist, records that width and
 * height under the item's path; a failed load changes nothing here.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.briviren.torderia.gallery.MediaBrowserActivity;
import com.briviren.torderia.gallery.PSize;

import java.util.Map;

public class PreviewLoadListener implements RequestListener {
    public final MediaBrowserActivity.MediaViewHolder ownerHolder;
    public final MediaBrowserActivity.SelectableMedia item;

    public PreviewLoadListener(MediaBrowserActivity.MediaViewHolder ownerHolder, MediaBrowserActivity.SelectableMedia item) {
        this.ownerHolder = ownerHolder;
        this.item = item;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its normal failure handling, such as showing an
        // error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        if (bitmap != null) {
            Log.d("preview-load", "onResourceReady: w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight());
        }
        // 缓存尺寸
        MediaBrowserActivity.ItemListener listener = ownerHolder.itemListener;
        if (listener != null && bitmap != null) {
            // The holder's item listener must be a MenuOwner, because that is the only route here
            // to the activity's size cache.
            MediaBrowserActivity.MenuOwner menuOwner = (MediaBrowserActivity.MenuOwner) listener;
            Map<String, PSize> sizeCache = menuOwner.activity.sizeCache;
            if (sizeCache != null) {
                String path = item.getPath();
                if (path != null) {
                    sizeCache.put(path, new PSize(bitmap.getWidth(), bitmap.getHeight()));
                }
            }
        }
        // Returning false lets Glide still hand the bitmap to its target, so the image is shown
        // after its size is cached.
        return false;
    }
}
