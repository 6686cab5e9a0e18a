/*
 * Draws a wrapped drawable through an InsetDrawable, clipped to a circle centred in the bounds
 * whose radius is 39/96 of the shorter side.
 */
package app.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class CircleMaskDrawable extends InsetDrawable {
    public Canvas cacheCanvas;
    public Bitmap cacheBitmap;
    public final Path circlePath = new Path();
    public int lastSize = 0;

    public CircleMaskDrawable(Drawable drawable, int inset) {
        super(drawable, inset);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final int width = bounds.width(), height = bounds.height();
        int size = Math.min(width, height);
        // The clip path is rebuilt only when the shorter side changes; a 96 px square gives radius
        // 39, and bounds of 200 by 120 give 120*39/96 = 48.75.
        if (lastSize != size) {
            circlePath.reset();
            circlePath.addCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    39f * size / 96f, Path.Direction.CW);
            lastSize = size;
        }
        if (cacheBitmap != null) {
            cacheBitmap.eraseColor(Color.TRANSPARENT);
        }

        // Saving before the clip and restoring after keeps the circle from clipping later drawing
        // on the same canvas.
        canvas.save();
        canvas.clipPath(circlePath);
        super.draw(canvas);
        canvas.restore();
        if (canvas == cacheCanvas && cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap,
                    (width - size) / 2f, (height - size) / 2f, null);
        }
    }
}
