/*
 * Draws a single round-capped horizontal stroke across the view's vertical middle, inset by margin
 * on both sides, with setters for colour, alpha and width that repaint it.
 */
package com.briviren.lib.cap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.display.DensityUtils;

public class RectView extends View {

    public Paint paint;
    /**
     * Inset in pixels from each side, taken from DensityUtils.dpToPxInt for 18.
     */
    public int margin= DensityUtils.dpToPxInt(18);
    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint =new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(DensityUtils.dpToPx(6));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Shifting right by one halves the height. With width 400 and margin 50 the line runs from
        // x 50 to 350, and the round caps reach half the stroke width past each end.
        int cy=getHeight()>>1;
        canvas.drawLine(margin,cy,getWidth()-margin,cy,paint);

    }

    public void setPenAlpha(int n) {
        paint.setAlpha(n);
        invalidate();
    }


    public void setColor(int color){
        // Paint.setColor also replaces the alpha set by setPenAlpha. An unchanged colour skips the
        // repaint.
        if(paint.getColor()!=color){
            paint.setColor(color);
            invalidate();
        }
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }
}
