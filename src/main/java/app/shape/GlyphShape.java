/*
 * Draws a glyph as an Android Shape: a subclass paints a background and supplies a Path or String,
 * which is drawn in the caller's paint colour, optionally over a dark translucent outline. When
 * onResize has created a bitmap cache, the glyph is rendered into it only after a resize marks it
 * dirty, and the bitmap is then copied to the canvas; otherwise the glyph is drawn straight onto
 * the canvas.
 */
package app.shape;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public abstract class GlyphShape extends PathShape {
    /**
     * 用到的画笔
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    public Bitmap cache;

    public boolean dirty;
    /**
     * 笔画宽度
     */
    public float strokeDp;

    public abstract void drawBackground(Canvas canvas, Paint paint, float width, float height);

    public abstract Object buildPath(float width, float height);

    public void drawShape(Canvas canvas, Object shape, Paint paint) {
        if (shape instanceof Path) {
            canvas.drawPath((Path) shape, paint);
        } else if (shape instanceof String) {
            // Text is drawn with its baseline at the origin; objects other than Path and String
            // draw nothing.
            canvas.drawText((String) shape, 0f, 0f, paint);
        }
    }

    @Override
    @SuppressLint("WrongCall")
    public void draw(Canvas canvas, Paint paint) {
        if (cache != null) {
            if (dirty) {
                cache.eraseColor(Color.TRANSPARENT);
                drawGlyph(new Canvas(cache), paint);
                dirty = false;
            }
            canvas.drawBitmap(cache, 0f, 0f, null);
        } else {
            drawGlyph(canvas, paint);
        }
    }

    public void drawGlyph(Canvas canvas, Paint paint) {
        final float width = getWidth(), height = getHeight();
        // Subclass coordinates use a 96-unit design square scaled by the shorter side, e.g. 192 px
        // gives scale 2.
        final float scale = Math.min(width, height) / 96f;
        this.paint.set(paint);
        this.paint.setAntiAlias(true);
        drawBackground(canvas, this.paint, width, height);
        // buildPath runs before strokeWidth is computed because it may set strokeDp.
        Object pathData = buildPath(width, height);

        //把阴影挪到底下
        final float strokeWidth = strokeDp * scale;
        final float shadow = 0f * scale;

        if (shadow > 0) {
            this.paint.setShadowLayer(shadow, 0f, 0f, 0xa0000000);
        }
        // The outline pass fills and strokes the shape in translucent black, then fills it again
        // with CLEAR to erase the interior, leaving a band half the stroke width outside the edge:
        // strokeDp 6 at scale 2 gives a 12 px stroke and a 6 px band.
        if (strokeWidth > 0) {
            this.paint.setColor(0xa0000000);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setStrokeWidth(strokeWidth);
            drawShape(canvas, pathData, this.paint);
            final Xfermode previousMode = this.paint.getXfermode();
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setXfermode(clearMode);
            drawShape(canvas, pathData, this.paint);
            this.paint.setXfermode(previousMode);
        }
        this.paint.setColor(paint.getColor());
        this.paint.setStyle(paint.getStyle());
        drawShape(canvas, pathData, this.paint);

        // buildPath appends to the shared path, so it is rewound after each draw to keep contours
        // from piling up.
        path.rewind();
    }

    @Override
    public void onResize(float width, float height) {
        int w = (int) width;
        int h = (int) height;
        if (cache == null || cache.getWidth() != w || cache.getHeight() != h) {
            try {
                // If creation fails, for example because a zero width throws, the cache is dropped
                // and draw falls back to drawing directly.
                cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (Throwable ignore) {
                cache = null;
            }
        }
        dirty = true;
    }
}
