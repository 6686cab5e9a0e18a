/*
 * Draws a rounded rectangle on a cleared ARGB_8888 bitmap of the source's size. A shader samples
 * the source, so the inside shows the source in place and the outside stays transparent. The
 * requested output size is ignored. radius, margin and cornerType together form the identity used
 * by equals, hashCode and the disk cache key.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners with the given radius, inset by margin on
 * every side; the area outside stays transparent.
 */
public class RoundedCornerTransform extends BitmapTransformation {
    private static final String ID = "app.image.transform.RoundedCornerTransform";

    public enum CornerType {
        ALL
    }

    public final int radius;
    public final int margin;
    public final CornerType cornerType;

    public RoundedCornerTransform(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is not scaled, so each result pixel takes the source pixel at the same
        // coordinates. The margin crops the image rather than shrinking it.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 200 x 100 image with margin 10, the rectangle runs from (10, 10) to (190, 90).
        // radius is in bitmap pixels, not dp.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is ID, then radius, margin and the enum name; radius 8 and margin 0 give ID +
        // "80ALL".
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornerTransform)) {
            return false;
        }
        RoundedCornerTransform other = (RoundedCornerTransform) o;
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // For radius 8, margin 2 and ALL the value is ID.hashCode() + 80000 + 200 + 0. cornerType
        // must not be null, since ordinal() is called on it.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }
}
