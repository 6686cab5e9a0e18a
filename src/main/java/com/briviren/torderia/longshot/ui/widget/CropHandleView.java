/*
 * Draws a crop boundary marker: a dashed line across the full width, plus a centered rounded
 * handle carrying two short grip bars. The constructor reads the orientation attribute and fixes
 * colors, sizes and the handle shape. onSizeChanged sets the handle bounds and handleHeight, and
 * both onDraw's grip positions and the getVisible methods depend on them, so it must run before
 * the handle is usable. LongShotImageLayout reads getHandleHeight, getVisibleTop and
 * getVisibleBottom to clamp drags and to place the image shadows.
 */
package com.briviren.torderia.longshot.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.display.DensityUtils;
import com.briviren.torderia.cn.R;

public class CropHandleView extends View {

    // VERTICAL: dashed line on the bottom edge, handle rounded on top; otherwise the reverse
    public int orientation = LinearLayout.VERTICAL;

    /**
     * Rounded rectangle tinted with handleColor through a SRC_IN color filter; its bounds are
     * assigned only in onSizeChanged.
     */
    public ShapeDrawable handleDrawable;

    public int lineColor ;
    public Paint paint;
    public int strokeWidth;

    public DashPathEffect dashEffect;
    public float[] dashIntervals;
    /**
     * The handle width is fixed, while handleHeight follows the view height from onSizeChanged and
     * stays 0 until then.
     */
    public int handleWidth;
    public int handleHeight;
    public int gripLength;
    public int gripWidth;
    public int gripColor;
    public int gripGap;
    public int handleColor ;

    public CropHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable
                    .CropHandleView, 0, 0);
            // Reads index 0 of the CropHandleView styleable, so orientation must be the first
            // attribute declared there; without attributes the VERTICAL default stays.
            orientation = a.getInt(0,
                    LinearLayout.VERTICAL);
            a.recycle();
        }


        lineColor = 0xffffb74d;
        handleColor = 0xffffb74d;
        strokeWidth = DensityUtils.dpToPxInt(3);
        paint = new Paint(Paint.DITHER_FLAG |
                Paint.ANTI_ALIAS_FLAG);
        dashIntervals = new float[]{DensityUtils.dpToPx
                (6), DensityUtils.dpToPx(3)};

        gripColor = 0xff424242;
        gripWidth = DensityUtils.dpToPxInt(2);
        gripLength = DensityUtils.dpToPxInt(10);
        gripGap = DensityUtils.dpToPxInt(4);
        handleWidth = DensityUtils.dpToPxInt(50);
        float radius = DensityUtils.dpToPx(4);
        // RoundRectShape takes eight radii in corner order (top-left, top-right, bottom-right,
        // bottom-left, x and y each), so only one pair of corners is rounded; orientation is read
        // once here, so changing the public field later does not reshape the handle.
        float[] r = orientation == LinearLayout.VERTICAL ? new float[]{radius, radius, radius,
                radius, 0, 0, 0, 0}
                : new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        RoundRectShape shape = new RoundRectShape(r, null, null);
        handleDrawable = new ShapeDrawable(shape);
        handleDrawable.setColorFilter(handleColor, PorterDuff.Mode.SRC_IN);
    }

    public int getHandleHeight() {
        return handleHeight;
    }

    /**
     * Both getters depend on handleHeight, which equals the view height after onSizeChanged, so in
     * either orientation they then return the view's own bottom and top; before the first size
     * change both collapse onto a single edge.
     */
    public int getVisibleBottom() {
        return orientation == LinearLayout.VERTICAL ? getBottom() : getTop
                () + handleHeight;
    }

    public int getVisibleTop() {
        return orientation == LinearLayout.VERTICAL ? getBottom() -
                handleHeight : getTop();
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);
        // The dash effect is built once and reused, so changes to dashIntervals after the first
        // draw are not picked up.
        if (dashEffect == null) {
            dashEffect = new DashPathEffect(dashIntervals, 0);
        }
        paint.setPathEffect(dashEffect);
        if (orientation == LinearLayout.VERTICAL) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        } else {
            canvas.drawLine(0, 0, getWidth(), 0, paint);
        }


        // The path effect is cleared so the grip bars draw solid; the same paint serves both
        // passes and keeps its STROKE style.
        paint.setPathEffect(null);
        handleDrawable.draw(canvas);
        Rect r = handleDrawable.getBounds();
        paint.setColor(gripColor);
        paint.setStrokeWidth(gripWidth);
        // Centers the two bars in the handle bounds: a 24 dp tall handle with a 4 dp gap puts
        // startY1 at 10 dp and startY2 at 14 dp from its top, and each bar starts (handleWidth -
        // gripLength) / 2, i.e. 20 dp, from its left.
        float startX = r.left + (handleWidth - gripLength) * 0.5f;
        float startY1 = r.top + (handleHeight - gripGap) * 0.5f;
        float startY2 = startY1 + gripGap;
        canvas.drawLine(startX, startY1, startX + gripLength, startY1,
                paint);
        canvas.drawLine(startX, startY2, startX + gripLength, startY2,
                paint);


    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int intrinsicWidth = handleWidth;
        int intrinsicHeight = h;
        // Centers the handle horizontally: w = 300 with handleWidth = 150 gives left 75 and right
        // 225; the handle spans the full height, so top is 0 in both orientations.
        int left = (w - intrinsicWidth) / 2;
        int right = left + intrinsicWidth;

        handleHeight = intrinsicHeight;
        int top = orientation == LinearLayout.VERTICAL ? 0 : h - intrinsicHeight;
        int bottom = top + intrinsicHeight;
        handleDrawable.setBounds(left, top, right, bottom);

    }
}
