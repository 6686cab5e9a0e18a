/*
 * Keeps its own bitmap field, which draw and the intrinsic-size methods read instead of the bitmap
 * handed to the superclass. setBitmap swaps that field and asks whoever hosts the drawable to
 * redraw.
 */
package app.capture.lib.common.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable whose bitmap can be replaced after creation. The intrinsic size is the bitmap's
 * pixel size, and the bitmap is drawn stretched to the bounds.
 */
public class MutableBitmapDrawable extends BitmapDrawable {
    public Bitmap bitmap;

    public MutableBitmapDrawable(Bitmap bitmap) {
        super(Resources.getSystem(), bitmap);
        this.bitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable rule for "no intrinsic size", returned while the bitmap is null.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap can't be drawn, so drawing is skipped and the bounds stay blank.
        if (bitmap != null && !bitmap.isRecycled()) {
            Paint paint = getPaint();
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }
}
