package com.briviren.lib.common.unread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * Container that draws an unread badge over its top-right corner: type 1 is a small red dot, type 2
 * a red pill holding text. The badge is drawn until hide() and again after show().
 */
public class UnReadLayout extends FrameLayout {
    public static final int TYPE_DOT = 1;
    public static final int TYPE_TEXT = 2;

    public int type = TYPE_DOT;
    public String text;
    public boolean shown = true;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF badgeRect = new RectF();

    public UnReadLayout(Context context) {
        this(context, null);
    }

    public UnReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(9));
    }

    public final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!shown) {
            return;
        }
        float w = getWidth();
        if (type == TYPE_TEXT && text != null && text.length() > 0) {
            float h = dp(14);
            float tw = Math.max(textPaint.measureText(text) + dp(8), h);
            badgeRect.set(w - tw, 0, w, h);
            canvas.drawRoundRect(badgeRect, h / 2, h / 2, paint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, badgeRect.centerX(), h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
        } else {
            float r = dp(4);
            canvas.drawCircle(w - r - dp(2), r + dp(2), r, paint);
        }
    }
}
