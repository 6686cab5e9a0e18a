package com.briviren.lib.common.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV colour picker: a saturation/value square on the left and a hue bar on the right. Dragging in
 * either reports the new opaque colour to the listener.
 */
public class ColorPickerView extends View {
    public final float[] hsv = new float[]{0f, 0f, 0f};
    public OnColorChangedListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF satValRect = new RectF();
    public final RectF hueRect = new RectF();
    public final float density;
    /**
     * 1 while dragging in the square, 2 while dragging in the hue bar.
     */
    public int dragTarget;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackerPaint.setStyle(Paint.Style.STROKE);
        trackerPaint.setStrokeWidth(2 * density);
        trackerPaint.setColor(Color.WHITE);
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    public void setColor(int color, boolean callback) {
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callback && listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = 8 * density;
        float barWidth = 30 * density;
        satValRect.set(getPaddingLeft() + pad, getPaddingTop() + pad,
                w - getPaddingRight() - barWidth - 3 * pad, h - getPaddingBottom() - pad);
        hueRect.set(satValRect.right + 2 * pad, satValRect.top, w - getPaddingRight() - pad, satValRect.bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (satValRect.width() <= 0 || satValRect.height() <= 0) {
            return;
        }
        int hueColor = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader valShader = new LinearGradient(0, satValRect.top, 0, satValRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader satShader = new LinearGradient(satValRect.left, 0, satValRect.right, 0, Color.WHITE, hueColor, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(satValRect, paint);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360f - i * 60f) % 360f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        paint.setShader(null);
        float x = satValRect.left + hsv[1] * satValRect.width();
        float y = satValRect.top + (1f - hsv[2]) * satValRect.height();
        canvas.drawCircle(x, y, 6 * density, trackerPaint);
        float hy = hueRect.top + (360f - hsv[0]) / 360f * hueRect.height();
        canvas.drawRect(hueRect.left - density, hy - 2 * density, hueRect.right + density, hy + 2 * density, trackerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragTarget = x >= hueRect.left - 8 * density ? 2 : 1;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dragTarget == 2) {
            float p = Math.max(0f, Math.min(1f, (y - hueRect.top) / hueRect.height()));
            hsv[0] = (360f - p * 360f) % 360f;
        } else {
            hsv[1] = Math.max(0f, Math.min(1f, (x - satValRect.left) / satValRect.width()));
            hsv[2] = 1f - Math.max(0f, Math.min(1f, (y - satValRect.top) / satValRect.height()));
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        return true;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }
}
