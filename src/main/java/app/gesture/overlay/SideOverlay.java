/*
 * Draws a bending curve on one side edge of the screen during an edge swipe, in a window that
 * takes neither focus nor touches. A caller first sets the touch height with resetAnchor, then
 * feeds horizontal movement to moveBy. moveBy updates a shared inward offset and the three points
 * of the curve. release animates the curve back to the edge and runs the side's gesture action
 * with the fraction of the swipe that was reached. show and hide add or remove the window, and
 * post the work to the main looper when called from another thread.
 */
package app.gesture.overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import app.anim.Interpolators;
import app.popup.WindowTypes;
import app.ui.handlers.GestureActions;
import app.util.AppUtils;

public class SideOverlay {
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Compared with TouchEdgeManager.LEFT; any other value draws on the right edge.
     */
    public int side;
    public Handler handler;
    public float maxWidth;
    public float baseWidth;
    public GestureTrailView view;
    public int anchorY;
    /**
     * Inward swipe distance in pixels, kept between 0 and maxDistance by moveBy; resetAnchor sets
     * it back to zero.
     */
    public float swipeOffset;
    public float maxDistance;
    /**
     * These three points are reused for every frame, by moveBy and by the release animation alike.
     */
    public final PointF startPoint = new PointF();
    public final PointF midPoint = new PointF();
    public final PointF endPoint = new PointF();
    public int screenWidth;
    public ValueAnimator animator;

    public SideOverlay(Context context, int side, int screenWidth) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        this.screenWidth = screenWidth;
        this.side = side;
        handler = new Handler(Looper.getMainLooper());
        layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams params = layoutParams;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowTypes.getOverlayWindowType();
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        if(this.side==TouchEdgeManager.LEFT){
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        }else {
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        }
        // The window width and the swipe limit both come from screenWidth. TouchEdgeManager passes
        // its 60 dp trigger height here, so the curve bends in at most that far.
        maxDistance = layoutParams.width = screenWidth;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // For maxDistance 100 px, baseWidth is 135 and maxWidth 270: the curve's height at a full
        // swipe and at no swipe.
        baseWidth = maxDistance*1.35f;
        maxWidth = baseWidth*2;
        view = new GestureTrailView(context);
        view.setOnKeyListener(new PanelKeyConsumer(this));
    }

    public void hide() {
        // From another thread the removal is posted to handler, so it happens after this call
        // returns.
        if(Looper.myLooper()==Looper.getMainLooper()){
            removeView();
        }else {
            handler.post(new Runnable() {
                public void run() {
                    removeView();
                }
            });
        }
    }

    public final void removeView() {
        // Nothing is removed from a detached view, and a failure is logged rather than thrown.
        if (view.getParent() != null) {
            try {
                windowManager.removeViewImmediate(view);
            } catch (Throwable e) {
                AppUtils.logErrorWithCaller("", e);
            }
        }
    }

    public final void showView() {
        // The removal and the add sit in separate try blocks, so a failing removal still lets
        // addView run.
        if (view.getParent() == null) {
            try {
                windowManager.removeViewImmediate(view);
            } catch (Throwable e) {
                AppUtils.logErrorWithCaller("", e);
            }
            try {
                windowManager.addView(view, layoutParams);
            } catch (Throwable e) {
                AppUtils.logErrorWithCaller("", e);
            }
        }
    }

    public void resetAnchor(int y) {
        // end() jumps a running release animation to its final frame before the new anchor takes
        // effect.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        anchorY = y;
        swipeOffset =0;
    }

    public void release() {
        // The ratio is taken before the animation starts, so the gesture gets the offset reached
        // at release, from 0 to 1.
        final float ratio = swipeOffset / maxDistance;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // The animation draws from the current offset down to 0 but leaves swipeOffset unchanged;
        // only resetAnchor zeroes it.
        animator = ValueAnimator.ofFloat(swipeOffset, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float f = value/maxDistance;
                float mainSize = maxWidth - (maxWidth - baseWidth) * f;
                float startYOffset = mainSize / 2f;
                if(side==TouchEdgeManager.LEFT) {
                    startPoint.set(0, anchorY-startYOffset);
                    midPoint.set(value, anchorY);
                    endPoint.set(0, anchorY+startYOffset);
                }else {

                    startPoint.set(screenWidth, anchorY-startYOffset);
                    midPoint.set(screenWidth-value, anchorY);
                    endPoint.set(screenWidth, anchorY+startYOffset);
                }
                view.setPoints(startPoint, midPoint, endPoint);
            }
        });
        animator.setDuration(160);
        animator.setInterpolator(Interpolators.STANDARD);
        animator.start();
        AppUtils.logWithCaller("onGestureRelease,ratio="+ratio);
        // The gesture action runs at once, while the curve is still animating back.
        GestureActions.performGesture(context, ratio, side);
    }

    public void moveBy(int deltaX) {
        float deltaXFinal = deltaX;
        // On the right edge a leftward move (negative deltaX) counts as inward, so the sign is
        // flipped.
        if(side==TouchEdgeManager.RIGHT){
            deltaXFinal = -deltaX;
        }
        swipeOffset += deltaXFinal;
        // With maxDistance 100, an offset of 90 plus 30 clamps to 100, and an offset of 10 minus
        // 30 clamps to 0.
        if (swipeOffset > maxDistance) {
            swipeOffset = maxDistance;
        } else if (swipeOffset < 0) {
            swipeOffset = 0;
        }
        // the curve's base narrows from maxWidth to baseWidth as the swipe grows
        float factor = swipeOffset / maxDistance;
        float mainSize = maxWidth - (maxWidth - baseWidth) * factor;

        // With maxDistance 100 and offset 50, factor is 0.5 and mainSize is 270 − 135 × 0.5 =
        // 202.5, so the ends sit 101.25 px above and below anchorY.
        float startYOffset = mainSize / 2f;
        if(side==TouchEdgeManager.LEFT){
            startPoint.set(0, anchorY - startYOffset);
            midPoint.set(swipeOffset, anchorY);

            endPoint.set(0, anchorY + startYOffset);
        }else {
            // On the right edge x is measured back from screenWidth, which is the window width.
            startPoint.set(screenWidth, anchorY - startYOffset);
            midPoint.set(screenWidth - swipeOffset, anchorY);
            endPoint.set(screenWidth, anchorY + startYOffset);
        }
        view.setPoints(startPoint, midPoint, endPoint);
    }

    public void show() {
        if(Looper.myLooper()==Looper.getMainLooper()){
            showView();
        }else {
            handler.post(new Runnable() {
                public void run() {
                    showView();
                }
            });
        }
    }
}
