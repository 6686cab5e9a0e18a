/*
 * Custom view that paints a large number, a smaller unit beside it and an optional extra line
 * under the unit, all lined up on one x anchor from getUnitXOffset. setMaxTextSize sets every
 * paint's size from one base size; until it is called, the paints keep Paint's default size. The
 * three string setters trigger a redraw. onDraw skips any empty or null string and, when a shadow
 * is enabled, paints the shadow copy before the plain text.
 */
package com.briviren.torderia.boost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class PercentTextView extends View {
    public float unitGap = 0.0f;
    public boolean noShadowNumber;
    public boolean noShadowUnit;
    public float centerY = 0.0f;
    public String number = "";
    public String unit = "";
    public String extra = "";
    public float maxTextSize = 0.0f;

    public Paint numberPaint;
    public Paint numberShadowPaint;
    public Rect textBounds;
    public Paint unitPaint;
    public Paint unitShadowPaint;
    public Paint extraPaint;
    public float scaleSize = 0.0f;
    /**
     * Unit size as a share of maxTextSize, one third by default.
     */
    public float scalePercent = 0.33333334f;

    public float scaleExtra = 0.2f;

    public PercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Overrides the 0.2 initialiser, so the extra line starts at 30% of maxTextSize.
        scaleExtra = 0.3f;
        // Style 0 is Typeface.NORMAL.
        Typeface typeface = Typeface.create("sans-serif-thin", 0);
        this.numberPaint = new Paint();
        this.numberPaint.setColor(-1);
        this.numberPaint.setAntiAlias(true);
        this.numberPaint.setTypeface(typeface);
        this.numberShadowPaint = new Paint();
        this.numberShadowPaint.setColor(-13870423);
        this.numberShadowPaint.setAntiAlias(true);
        this.numberShadowPaint.setTypeface(typeface);
        this.unitPaint = new Paint();
        this.unitPaint.setColor(-1);
        this.unitPaint.setAntiAlias(true);
        this.unitPaint.setTypeface(typeface);
        this.unitShadowPaint = new Paint();
        this.unitShadowPaint.setColor(-13870423);
        this.unitShadowPaint.setAntiAlias(true);
        this.unitShadowPaint.setTypeface(typeface);
        this.extraPaint = new Paint();
        this.extraPaint.setColor(-1);
        this.extraPaint.setAntiAlias(true);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(this));
    }

    /**
     * Anchor x where the number ends and the unit begins: number width / 2.4 plus half of unitGap.
     * A number 240 px wide with unitGap 0 gives 100, so the number spans 100 - 240 to 100 and the
     * unit starts at 100.
     */
    private float getUnitXOffset() {
        if (this.textBounds != null) {
            this.numberPaint.getTextBounds("1", 0, 1, this.textBounds);
        }
        float unitXOffset = this.unitGap / 2.0f;
        return this.numberPaint.measureText(this.number) / 2.4f + unitXOffset;
    }

    public String getNumber() {
        return this.number;
    }

    public String getUnit() {
        return this.unit;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float baseY;
        if (!TextUtils.isEmpty(this.number)) {
            // Shifts the baseline so the ascent-to-descent box is centred on centerY / 2. With
            // ascent -80 and descent 20 this is 100 / 2 - 20 = 30, which puts the glyph box from
            // -50 to +50 around that line.
            baseY = ((this.numberPaint.descent() - this.numberPaint.ascent()) / 2.0f) - this.numberPaint.descent();
            float numberWidth = this.numberPaint.measureText(this.number);
            if (!this.noShadowNumber) {
                // The x passed to drawText is the text's left edge, so subtracting the width makes
                // the number end at the anchor.
                canvas.drawText(this.number, getUnitXOffset() - numberWidth, baseY + (this.centerY / 2.0f), this.numberShadowPaint);
            }
            canvas.drawText(this.number, getUnitXOffset() - numberWidth, baseY + (this.centerY / 2.0f), this.numberPaint);
        }
        if (!TextUtils.isEmpty(this.unit)) {
            baseY = ((this.unitPaint.descent() - this.unitPaint.ascent()) / 2.0f) - this.unitPaint.descent();
            if (!this.noShadowUnit) {
                // The unit is raised by 22% of maxTextSize, which is 22 px above the number's
                // centre line at a size of 100 px.
                canvas.drawText(this.unit, getUnitXOffset() + 0.0f, (baseY + (this.centerY / 2.0f)) - ((this.maxTextSize / 100.0f) * 22.0f), this.unitShadowPaint);
            }
            canvas.drawText(this.unit, getUnitXOffset() + 0.0f, (baseY + (this.centerY / 2.0f)) - ((this.maxTextSize / 100.0f) * 22.0f), this.unitPaint);
        }
        if (!TextUtils.isEmpty(this.extra)) {
            baseY = ((this.extraPaint.descent() - this.extraPaint.ascent()) / 2.0f) - this.extraPaint.descent();
            // The extra line sits 11/36 of maxTextSize below centre, about 30.6 px at a size of
            // 100 px.
            canvas.drawText(this.extra, getUnitXOffset(), (baseY + (this.centerY / 2.0f)) + ((this.maxTextSize * 11.0f) / 36.0f), this.extraPaint);
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
        invalidate();
    }

    public void setMaxTextSize(int size) {
        this.maxTextSize = (float) size;
        // The unit paints use scalePercent and the extra paint uses scaleExtra as they are at the
        // time of this call; changing those scales later has no effect until this runs again.
        this.numberPaint.setTextSize(this.maxTextSize);
        this.numberShadowPaint.setTextSize(this.maxTextSize);
        this.unitPaint.setTextSize(this.maxTextSize * this.scalePercent);
        this.unitShadowPaint.setTextSize(this.maxTextSize * this.scalePercent);
        this.extraPaint.setTextSize(this.maxTextSize * this.scaleExtra);
        // Shadow blur is 1/17 of the size capped at 25, while the downward offset stays uncapped.
        // At 100 px both are about 5.9; at 500 px the blur is 25 and the offset about 29.4. The
        // unit shadow works the same way with 1/45.
        this.numberShadowPaint.setShadowLayer(Math.min(this.maxTextSize * 0.05882353f, 25.0f), 0.0f, this.maxTextSize * 0.05882353f, 1325400064);
        this.unitShadowPaint.setShadowLayer(Math.min(this.maxTextSize * 0.022222223f, 25.0f), 0.0f, this.maxTextSize * 0.022222223f, 1325400064);
        this.textBounds = new Rect();
        this.numberPaint.getTextBounds("1", 0, 1, this.textBounds);
        invalidate();
    }

    public void setNoShadowNumber(boolean noShadowNumber) {
        // There is no invalidate here, so the change shows at the next redraw.
        this.noShadowNumber = noShadowNumber;
    }

    public void setNoShadowUnit(boolean noShadowUnit) {
        this.noShadowUnit = noShadowUnit;
    }

    public void setNumber(String number) {
        this.number = number;
        invalidate();
    }

    public void setScaleExtra(float scaleExtra) {
        // Values outside 0 to 1 are ignored. Float.compare ranks NaN above 1, so NaN is ignored as
        // well.
        if (Float.compare(scaleExtra, 0.0f) >= 0 && Float.compare(scaleExtra, 1.0f) <= 0) {
            this.scaleExtra = scaleExtra;
        }
    }

    public void setScalePercent(float scalePercent) {
        if (Float.compare(scalePercent, 0.0f) >= 0 && Float.compare(scalePercent, 1.0f) <= 0) {
            this.scalePercent = scalePercent;
        }
    }

    public void setScaleSize(float scaleSize) {
        if (Float.compare(scaleSize, 0.0f) >= 0 && Float.compare(scaleSize, 1.0f) <= 0) {
            this.scaleSize = scaleSize;
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }
}
