/*
 * Custom ViewGroup: onMeasure sizes itself from radius and the largest visible child, and onLayout
 * places each visible child's centre on the arc at evenly spaced angles around an origin on the
 * left or right edge. Changing arc or reverseAngle through the setters triggers a new layout;
 * radius is a public field, and setting it directly does not.
 */
package com.briviren.torderia.support.widget.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.support.widget.shape.Arc;

/**
 * Lays its children out evenly on a half circle. With Arc.LEFT the circle's centre is the middle of
 * the left edge and the children fan out to the right; Arc.RIGHT mirrors this. Reverse angle walks
 * the children in the opposite direction.
 */
public class ArcLayout extends ViewGroup {
    public Arc arc = Arc.LEFT;
    public boolean reverseAngle;
    public int radius;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default radius of 88 dp, converted to pixels for this display.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88, getResources().getDisplayMetrics());
    }

    public void setArc(Arc arc) {
        if (this.arc != arc) {
            this.arc = arc;
            requestLayout();
        }
    }

    public void setReverseAngle(boolean reverseAngle) {
        if (this.reverseAngle != reverseAngle) {
            this.reverseAngle = reverseAngle;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childMax = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childMax = Math.max(childMax, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Width fits one radius out from the edge origin plus a full child; height fits the arc's
        // span of two radii plus a child.
        int width = radius + childMax + getPaddingLeft() + getPaddingRight();
        int height = 2 * radius + childMax + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        float originX = arc == Arc.LEFT ? getPaddingLeft() : getWidth() - getPaddingRight();
        float originY = getHeight() / 2f;
        // Each child takes the middle of an equal slice: a sweep of 180 with 4 children gives a
        // step of 45 and angles of start plus 22.5, 67.5, 112.5 and 157.5.
        float step = (float) arc.sweepAngle / count;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int pos = reverseAngle ? count - 1 - index : index;
            double angle = Math.toRadians(arc.startAngle + step * (pos + 0.5f));
            int cx = Math.round(originX + (float) (radius * Math.cos(angle)));
            int cy = Math.round(originY + (float) (radius * Math.sin(angle)));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Keeps the child horizontally inside the layout, clamped between 0 and the width
            // minus the child's width.
            int left = Math.max(0, Math.min(cx - w / 2, getWidth() - w));
            // Adding h % 2 keeps odd heights exact: h = 5 gives top cy - 2 and bottom cy + 3.
            child.layout(left, cy - h / 2, left + w, cy + h / 2 + h % 2);
            index++;
        }
    }
}
