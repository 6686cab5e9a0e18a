/*
 * A Drawable that fills a path built by a ShapeProvider for its shapeId and current bounds, using
 * one anti-aliased paint. The path is rebuilt on every setBounds call, and updatePath rebuilds it
 * on demand from the existing bounds. The intrinsic size comes from the provider, and a convex
 * path also serves as the outline.
 */
package h.d.e.i0.j.shape;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class PathDrawable extends Drawable {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ShapeProvider provider;

    public int shapeId;
    /**
     * Stays null until setBounds or updatePath runs, and draw relies on it having been built.
     */
    public Path path = null;

    public PathDrawable(ShapeProvider provider, int shapeId, int color) {
        this.provider = provider;
        this.shapeId = shapeId;
        paint.setColor(color);
    }

    /**
     * Rebuilds the path from the current bounds without changing them, for use after shapeId or
     * provider has changed.
     */
    public void updatePath() {
        final Rect bounds = getBounds();
        path = provider.createPath(shapeId, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports TRANSLUCENT, whatever the paint's color or alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return provider.getShapeWidth(shapeId);
    }

    @Override
    public int getIntrinsicHeight() {
        return provider.getShapeHeight(shapeId);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        path = provider.createPath(shapeId, left, top, right, bottom);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void getOutline(Outline outline) {
        // Outline.setConvexPath accepts only convex paths; any other path, or none, falls back to
        // Drawable's default outline.
        if (path != null && path.isConvex()) {
            outline.setConvexPath(path);
        } else {
            super.getOutline(outline);
        }
    }
}
