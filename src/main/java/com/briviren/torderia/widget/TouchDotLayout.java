/*
 * Custom View that draws the dot into the centred square given by its smaller side, then adds the
 * optional recording ring and red point on top. Each setter stores its value and invalidates, or
 * requests layout in the case of size, so the next onDraw reflects it. setStyle also loads the
 * drawable for style 3.
 */
package com.briviren.torderia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The floating dot. Style 1 is the plain dot in the chosen colour, style 2 draws an emoji string
 * and style 3 a drawable resource. It can also show a small red point (while slid half off the
 * edge) and a ring for the recording state (2 recording, 3 paused).
 */
public class TouchDotLayout extends View {
    public int style = 1;
    public Object styleArg;
    public Drawable styleDrawable;
    public int color = 0x78000000;
    /**
     * Zero means no tint; any other value colours the dot or drawable through a SRC_ATOP filter.
     */
    public int tintColor;
    public int state;
    /**
     * Only 2 and 3 draw a ring; the default 1 draws none.
     */
    public int recordState = 1;
    /**
     * Zero lets the superclass measure the view.
     */
    public int size;
    public boolean redPointShow;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchDotLayout(Context context) {
        this(context, null);
    }

    public TouchDotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * arg is the emoji String for style 2 and the drawable resource id for style 3; style 1 takes
     * none.
     */
    public void setStyle(int style, Object arg) {
        this.style = style;
        this.styleArg = arg;
        styleDrawable = null;
        // When style 3 comes without an Integer argument, styleDrawable stays null and onDraw
        // falls back to the plain dot.
        if (style == 3 && arg instanceof Integer) {
            styleDrawable = getContext().getResources().getDrawable((Integer) arg, null);
        }
        invalidate();
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        invalidate();
    }

    public void setRedPointShow(boolean show) {
        if (redPointShow != show) {
            redPointShow = show;
            invalidate();
        }
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
        invalidate();
    }

    /**
     * Size used while the view has no size of its own from a parent or window.
     */
    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    public int getSize() {
        int w = getWidth();
        // Before the first layout the width is 0, so the stored size is returned instead.
        return w > 0 ? w : size;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (size > 0) {
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = Math.min(getWidth(), getHeight());
        // Nothing is drawn until the view has a size.
        if (d <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = d / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColorFilter(tintColor != 0 ? new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP) : null);
        if (style == 2 && styleArg != null) {
            textPaint.setTextSize(d * 0.7f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Moves the baseline by half of ascent plus descent so the glyph is centred vertically
            // on cy.
            canvas.drawText(styleArg.toString(), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        } else if (style == 3 && styleDrawable != null) {
            styleDrawable.setBounds(0, 0, (int) d, (int) d);
            styleDrawable.setColorFilter(paint.getColorFilter());
            canvas.save();
            // The drawable is bounded to d by d at the origin, so translating by the centre minus
            // r puts it in the centred square.
            canvas.translate(cx - r, cy - r);
            styleDrawable.draw(canvas);
            canvas.restore();
        } else {
            paint.setColor(color);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0x66FFFFFF);
            // Plain style: three concentric circles at radii r, 0.62 r and 0.42 r, the outer one
            // in the chosen colour.
            canvas.drawCircle(cx, cy, r * 0.62f, paint);
            paint.setColor(0xCCFFFFFF);
            canvas.drawCircle(cx, cy, r * 0.42f, paint);
        }
        // Clearing the filter keeps the ring and red point in their own colours.
        paint.setColorFilter(null);
        if (recordState == 2 || recordState == 3) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(d * 0.08f);
            paint.setColor(recordState == 2 ? Color.RED : 0xFFFFA000);
            // A radius of r minus half the stroke keeps the ring inside the view: d = 100 gives a
            // stroke of 8 and a radius of 46, spanning 42 to 50.
            canvas.drawCircle(cx, cy, r - d * 0.04f, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (redPointShow) {
            paint.setColor(Color.RED);
            // Red point centred up and to the right of the middle at 0.7 r, with a radius of 0.1
            // d.
            canvas.drawCircle(cx + r * 0.7f, cy - r * 0.7f, d * 0.1f, paint);
        }
    }
}
