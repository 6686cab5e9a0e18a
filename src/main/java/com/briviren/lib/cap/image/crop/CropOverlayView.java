/*
 * Keeps cropRect inside bounds whenever it is set or dragged. On ACTION_DOWN the touch point
 * decides which edges the drag will change and stores them in dragEdges. Each ACTION_MOVE passes
 * the movement since the last point to moveBy, which clamps it to the bounds and a minimum size,
 * and then redraws. setBounds must come first, because setCropRect clamps against the current
 * bounds.
 */
package com.briviren.lib.cap.image.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop window drawn over the image: the area outside is dimmed, the window has a border, corner
 * marks and third lines. While enabled, dragging a corner or edge resizes the window and dragging
 * inside moves it, always within the image bounds. Coordinates are view pixels.
 */
public class CropOverlayView extends View {
    /**
     * Crop window in view pixels; CropImageView scales it by the sample size when it reports the
     * crop.
     */
    public final RectF cropRect = new RectF();
    public final RectF bounds = new RectF();
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public final Paint dimPaint = new Paint();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Turns the dp sizes used here (stroke widths, corner marks, touch slop, minimum window size)
     * into pixels.
     */
    public final float density;
    /**
     * Edges grabbed by the current drag: bit 1 left, 2 top, 4 right, 8 bottom; 15 moves the window.
     */
    public int dragEdges;
    /**
     * Last touch position. Moves are applied as deltas from it, so the window follows the finger
     * without jumping.
     */
    public float lastX;
    public float lastY;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xAAFFFFFF);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(3 * density);
        cornerPaint.setColor(0xFFFFFFFF);
        guidePaint.setStrokeWidth(density / 2);
        guidePaint.setColor(0x66FFFFFF);
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    /**
     * Sets the area the window may cover and resets the window to all of it.
     */
    public void setBounds(float width, float height) {
        bounds.set(0, 0, width, height);
        cropRect.set(bounds);
        invalidate();
    }

    public void setCropRect(Rect rect) {
        // Each edge is clamped to bounds: with bounds 0,0,1080,1920, the rect -10,50,2000,900
        // becomes 0,50,1080,900. No minimum size is enforced here.
        cropRect.set(Math.max(bounds.left, rect.left), Math.max(bounds.top, rect.top),
                Math.min(bounds.right, rect.right), Math.min(bounds.bottom, rect.bottom));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the dimming, while the window has no area, such as before
        // setBounds.
        if (cropRect.isEmpty()) {
            return;
        }
        // Four bands around the window dim everything outside it without covering the window
        // itself.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
        if (isEnabled()) {
            float w = cropRect.width() / 3;
            float h = cropRect.height() / 3;
            // Draws the two vertical and two horizontal lines that split the window into thirds.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + w * i, cropRect.top, cropRect.left + w * i, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, cropRect.top + h * i, cropRect.right, cropRect.top + h * i, guidePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
        // Each corner mark is two strokes of 16 dp running along the edges from the corner.
        float len = 16 * density;
        float l = cropRect.left, t = cropRect.top, r = cropRect.right, b = cropRect.bottom;
        canvas.drawLine(l, t, l + len, t, cornerPaint);
        canvas.drawLine(l, t, l, t + len, cornerPaint);
        canvas.drawLine(r, t, r - len, t, cornerPaint);
        canvas.drawLine(r, t, r, t + len, cornerPaint);
        canvas.drawLine(l, b, l + len, b, cornerPaint);
        canvas.drawLine(l, b, l, b - len, cornerPaint);
        canvas.drawLine(r, b, r - len, b, cornerPaint);
        canvas.drawLine(r, b, r, b - len, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets touches reach the doodle editor underneath.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // An edge is grabbed within 24 dp of it; inX and inY stop a far-off touch that
                // happens to lie on an edge's line from grabbing that edge. A touch near the
                // top-left corner sets bits 1 and 2, giving 3, so both edges move.
                float slop = 24 * density;
                dragEdges = 0;
                boolean inY = y > cropRect.top - slop && y < cropRect.bottom + slop;
                boolean inX = x > cropRect.left - slop && x < cropRect.right + slop;
                if (inY && Math.abs(x - cropRect.left) < slop) dragEdges |= 1;
                if (inX && Math.abs(y - cropRect.top) < slop) dragEdges |= 2;
                if (inY && Math.abs(x - cropRect.right) < slop) dragEdges |= 4;
                if (inX && Math.abs(y - cropRect.bottom) < slop) dragEdges |= 8;
                // A touch inside the window but away from every edge moves the whole window; a
                // touch outside every slop area is refused.
                if (dragEdges == 0 && cropRect.contains(x, y)) {
                    dragEdges = 15;
                }
                lastX = x;
                lastY = y;
                if (dragEdges == 0) {
                    return false;
                }
                // Once a drag starts, the parent is stopped from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and every other action end the drag, so a later move without a new
                // down changes nothing.
                dragEdges = 0;
                return true;
        }
    }

    public final void moveBy(float dx, float dy) {
        if (dragEdges == 15) {
            // dx is clamped to how far the window can travel before it hits the bounds: with
            // bounds 0 to 1080 and a window from 100 to 900, dx -200 becomes -100 and dx 300
            // becomes 180.
            dx = Math.max(bounds.left - cropRect.left, Math.min(bounds.right - cropRect.right, dx));
            dy = Math.max(bounds.top - cropRect.top, Math.min(bounds.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        // A resized window keeps at least 48 dp on each side. At density 2 that is 96 px, so with
        // right at 300, dragging left to 250 stops at 204.
        float min = 48 * density;
        if ((dragEdges & 1) != 0) {
            cropRect.left = Math.max(bounds.left, Math.min(cropRect.right - min, cropRect.left + dx));
        }
        if ((dragEdges & 4) != 0) {
            cropRect.right = Math.min(bounds.right, Math.max(cropRect.left + min, cropRect.right + dx));
        }
        if ((dragEdges & 2) != 0) {
            cropRect.top = Math.max(bounds.top, Math.min(cropRect.bottom - min, cropRect.top + dy));
        }
        if ((dragEdges & 8) != 0) {
            cropRect.bottom = Math.min(bounds.bottom, Math.max(cropRect.top + min, cropRect.bottom + dy));
        }
    }
}
