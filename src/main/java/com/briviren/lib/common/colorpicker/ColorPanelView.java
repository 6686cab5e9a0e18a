/*
 * Draws the current colour as a swatch. setColor stores the colour and redraws, and onDraw picks
 * the shape from the view's proportions on every draw.
 */
package com.briviren.lib.common.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour swatch: a filled circle when the view is square, otherwise a filled rectangle, with a thin
 * grey border.
 */
public class ColorPanelView extends View {
    public int color = 0xFF000000;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border is one dp wide.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFF9E9E9E);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        fillPaint.setColor(color);
        // Shapes are inset by the border width, so the stroke stays inside the view: a 40 px
        // square at density 2 draws a circle of radius 18 around its centre.
        float inset = borderPaint.getStrokeWidth();
        // Only exactly equal sides give a circle; a 40 by 41 view draws a rectangle.
        if (getWidth() == getHeight()) {
            float r = getWidth() / 2f - inset;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, fillPaint);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, borderPaint);
        } else {
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, fillPaint);
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
