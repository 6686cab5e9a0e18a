/*
 * Displays a drawable through two matrices: baseMatrix fits it centred into the padded view,
 * suppMatrix holds the user's zoom and pan, and their product is drawn. Touches feed a
 * ScaleGestureDetector for pinch zoom and a GestureDetector for taps, double taps and drags. Every
 * change to suppMatrix ends in applyMatrix, which clamps the picture to the view and sets the
 * image matrix. A new drawable or view size rebuilds the fit and clears any zoom.
 */
package com.briviren.torderia.support.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that fits its picture to the view and lets the user zoom (pinch, double tap) and pan
 * it. A single tap is a click. While zoomed, drags move the picture; at an edge they go to the
 * parent, so a pager can still be swiped.
 */
public class PhotoView extends ImageView {
    /**
     * Zoom limit as a multiple of the fitted size, since getScale reads only suppMatrix.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix that getDisplayRect rebuilds as baseMatrix followed by suppMatrix;
     * applyMatrix hands it to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super because this class's own setScaleType override drops every call; without
        // MATRIX the image matrix would be ignored.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the pinch so the total scale stays within 1 to MAX_SCALE. For example, at
                // scale 2.5 a factor of 1.5 would give 3.75, so the factor becomes 3 / 2.5 = 1.2.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold allows for float error after zooming back down to 1. A zoomed
                // picture resets to the fit; an unzoomed one zooms to MAX_SCALE around the tap
                // point.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(MAX_SCALE, MAX_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1.01f && !scaleDetector.isInProgress()) {
                    // Copied because getDisplayRect returns the shared displayRect, which the next
                    // call overwrites.
                    RectF before = new RectF(getDisplayRect());
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    // Nothing moved sideways: the picture is at its edge, so the parent may take over.
                    if (Math.abs(distanceX) > Math.abs(distanceY) && before.left == getDisplayRect().left) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The picture is always placed through the matrix.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before this class's fields exist.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        // On the first touch or any multi-touch, blocks parent interception while zoomed or
        // pinching and allows it otherwise, so an unzoomed picture lets the parent scroll.
        if (parent != null && (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1)) {
            parent.requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Reads the x scale of suppMatrix only, so 1 means the fitted size whatever the drawable's
        // own size.
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Resetting suppMatrix here means a new drawable or a resize drops the user's zoom and
        // pan.
        suppMatrix.reset();
        // Without a measured view or a positive intrinsic size, baseMatrix stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 1000x500 image in a 500x500 view scales by 0.5 to
            // 500x250 and shifts down 125.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (drawable == null) {
            displayRect.setEmpty();
        } else {
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
        }
        return displayRect;
    }

    /**
     * Keeps the zoomed picture covering the view, or centred where it is smaller than the view,
     * then draws with base and user matrix together.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            // A picture no wider than the view is centred: width 300 at left 50 in a 500 view
            // gives dx = 100 - 50 = 50. A wider one is pulled back so no gap shows at the left or
            // right edge.
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
        // Rebuilds drawMatrix after the translation, and setImageMatrix then uses it.
        getDisplayRect();
        setImageMatrix(drawMatrix);
    }
}
