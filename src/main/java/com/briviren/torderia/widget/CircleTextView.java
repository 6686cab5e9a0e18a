/*
 * A text view that draws a circular outline on top of its text. The stroke width and color are
 * read once, at construction, from the CircleTextView styleable attributes.
 */
package com.briviren.torderia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.ui.display.DensityUtils;
import app.core.base.ui.widget.text.AutoSizeTextView;
import com.briviren.torderia.cn.R;

public class CircleTextView extends AutoSizeTextView {
    public Paint strokePaint;
    public int strokeWidth;
    public int strokeColor;

    public CircleTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Flag 5 is ANTI_ALIAS_FLAG (1) combined with DITHER_FLAG (4).
        strokePaint = new Paint(5);
        strokePaint.setStyle(Paint.Style.STROKE);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CircleTextView);
        // Index 1 is the stroke width, defaulting to 1dp in pixels. Index 0 is the color,
        // defaulting to -1, which as ARGB is opaque white.
        strokeWidth = obtainStyledAttributes.getDimensionPixelSize(1, DensityUtils.dpToPxInt(1.0f));
        strokeColor = obtainStyledAttributes.getColor(0, -1);
        obtainStyledAttributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth((float) strokeWidth);
        // The circle is centred in the view. Its radius is half the width minus the stroke width,
        // and the height never affects it. For example, width 100 and stroke 4 give radius 46, so
        // the centred stroke spans 44 to 48 from the centre and stays inside the view.
        canvas.drawCircle(((float) getWidth()) * 0.5f, ((float) getHeight()) * 0.5f, (((float) getWidth()) * 0.5f) - ((float) strokeWidth), strokePaint);
    }
}
