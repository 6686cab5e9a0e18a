/*
 * Draws one circle, filled or outlined, whose colour, alpha, radius and stroke width come from
 * setters that each schedule a repaint.
 */
package com.briviren.lib.cap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View{

    public Paint paint;
    public float radius;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts as a filled black circle until setFill or setColor changes it.
        paint =new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
    }

    public void setPenAlpha(int n) {
        paint.setAlpha(n);
        invalidate();
    }

    public int getPenAlpha(){
       return paint.getAlpha();
    }

    public void setColor(int color){
        // Paint.setColor also sets the alpha from the colour, so a colour set after setPenAlpha
        // replaces that alpha. An unchanged colour skips the repaint.
        if(paint.getColor()!=color){
            paint.setColor(color);
            invalidate();
        }
    }

    public int getColor(){
        return paint.getColor();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Half the width is used as both centre coordinates, so the circle is centred only in a
        // square view, and its radius is capped at that half-width.
        int cx=getWidth()/2;
        // A radius of 0, or one above the cap, is written back as the cap: width 100 with radius
        // 70 draws and stores radius 50.
        if(radius>cx){
            radius=cx;
        }else if(radius==0){
            radius=cx;
        }
        canvas.drawCircle(cx,cx,radius,paint);
    }

    public void setRadius(float radius){
        if(Float.compare(this.radius,radius)!=0){
            this.radius=radius;
            invalidate();
        }
    }

    public void setFill(boolean fill) {
        paint.setStyle(fill?Paint.Style.FILL:Paint.Style.STROKE);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }
}
