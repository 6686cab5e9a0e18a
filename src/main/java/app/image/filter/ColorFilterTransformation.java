/*
 * Redraws the source into a pooled bitmap of the source's own size through a SRC_ATOP colour
 * filter; the requested output size is ignored. equals, hashCode and updateDiskCacheKey all depend
 * on color alone. Glide therefore treats two instances with the same colour as one transformation
 * in both its memory cache and its disk cache.
 */
package app.image.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that draws the image through a colour filter (SRC_ATOP), so a translucent
 * colour tints or dims it while transparent pixels stay transparent.
 */
public class ColorFilterTransformation extends BitmapTransformation {
    private static final String ID = "app.image.filter.ColorFilterTransformation";

    public final int color;

    public ColorFilterTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null. ARGB_8888 is used then, so the result still has an alpha
        // channel.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);
        bitmap.setHasAlpha(true);
        // A bitmap from the pool may still hold old pixels, so it is cleared to transparent before
        // drawing.
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With SRC_ATOP the result keeps each source pixel's alpha and blends the colour over it,
        // so a colour with alpha 0 leaves the image unchanged.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is ID followed by the colour in decimal, so each colour gets its own disk cache
        // entry.
        messageDigest.update((ID + color).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + color * 10;
    }
}
