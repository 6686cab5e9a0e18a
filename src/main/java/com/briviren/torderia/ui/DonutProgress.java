/*
 * Custom View that draws a full ring in unfinishedColor, then overlays an arc in finishedColor
 * whose sweep is progress / max of 360 degrees. Both are sized from the smaller side of the view.
 */
package com.briviren.torderia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with progress out of max, for the memory gauge of the
 * boost menu item.
 */
public class DonutProgress extends View {
    public int max = 100;
    public int progress;
    public int finishedColor = 0xFFFFFFFF;
    public int unfinishedColor = 0x4DFFFFFF;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        // Non-positive values are ignored, which keeps max above zero for the division in onDraw.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = Math.min(getWidth(), getHeight());
        float stroke = d / 10f;
        paint.setStrokeWidth(stroke);
        // Insets by half the stroke so the ring stays inside the square: a 100x100 view gives a
        // stroke of 10 and a rect from 5 to 95.
        float left = (getWidth() - d) / 2f + stroke / 2f;
        float top = (getHeight() - d) / 2f + stroke / 2f;
        rect.set(left, top, left + d - stroke, top + d - stroke);
        paint.setColor(unfinishedColor);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(finishedColor);
        // Starts at -90 degrees, the top; progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(rect, -90, 360f * progress / max, false, paint);
    }
}
