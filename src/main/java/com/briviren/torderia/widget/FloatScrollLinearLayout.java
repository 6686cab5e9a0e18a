/*
 * Turns drags over its content into movements of a capture overlay window. onInterceptTouchEvent
 * watches a gesture until the finger passes the touch slop on either axis, then claims it; after
 * that, onTouchEvent forwards each move's delta to the callback. The callback is cast to
 * CapFloatWindow.ScrollListener wherever it is used. On release, the horizontal fling velocity and
 * the container's offset decide whether the window slides out, is dismissed, or animates back into
 * place. Both handlers share the VelocityTracker, the stored positions and the drag flag.
 */
package com.briviren.torderia.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import app.capture.overlay.CapFloatWindow;
import app.capture.overlay.ScheduleDismissListener;
import app.anim.Interpolators;
import app.action.ActionHelper;
import app.util.AppUtils;

public class FloatScrollLinearLayout extends LinearLayout {
    public int maxFlingVelocity;
    public ScrollCallback callback;
    /**
     * downX/downY hold the gesture's start point for the slop test. lastX/lastY hold the previous
     * event's position for per-move deltas.
     */
    public int downY;
    public int lastY;
    public int downX;
    public int lastX;
    public int touchSlop;
    public VelocityTracker velocityTracker;
    /**
     * Set once the slop is passed, and cleared on up or cancel.
     */
    public boolean isBeingDragged;

    /**
     * This type has no methods and only marks the callback. The handlers cast it to
     * CapFloatWindow.ScrollListener to reach onScroll and the window.
     */
    public interface ScrollCallback {
    }

    public FloatScrollLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        touchSlop = viewConfiguration.getScaledTouchSlop();
        // If the configuration reports zero slop, 64 px is used instead, so small jitter does not
        // start a drag.
        if (touchSlop == 0) {
            touchSlop = 64;
        }
    }

    /**
     * Releases the tracker back to its pool and clears the field. The next event will obtain a
     * fresh one.
     */
    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Masking with 255 strips the pointer index bits. 0 is ACTION_DOWN, 1 ACTION_UP, 2
        // ACTION_MOVE and 3 ACTION_CANCEL.
        int action = motionEvent.getAction() & 255;
        AppUtils.logWithCaller("FloatScrollLayout onInterceptTouchEvent,action=" + action);
        // While a drag is in progress, every event except a new down is claimed at once, without
        // updating the tracker or positions.
        if (action != 0 && this.isBeingDragged) {
            return true;
        }
        // A new down starts a fresh tracker, so velocity from the previous gesture does not carry
        // over.
        if (action == 0) {
            recycleVelocityTracker();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
        // Screen coordinates are rounded by adding 0.5 before truncating: 10.6 becomes 11.1, which
        // truncates to 11.
        int rawX = (int) (motionEvent.getRawX() + 0.5f);
        int rawY = (int) (motionEvent.getRawY() + 0.5f);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = rawY;
                lastY = rawY;
                downX = rawX;
                lastX = rawX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    int dx = rawX - downX;
                    int dy = rawY - downY;
                    // The first onScroll gets the full offset from the down point. With slop 64, a
                    // down at (100,200) and a move to (100,270) give dy 70 > 64, so the call is
                    // onScroll(0,70).
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        if (callback != null) {
                            ((CapFloatWindow.ScrollListener) callback).onScroll(dx, dy);
                        }
                        isBeingDragged = true;
                    }
                }
                // The last position is updated even before a drag starts, so onTouchEvent's first
                // delta is measured from here rather than from the down point.
                lastX = rawX;
                lastY = rawY;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        AppUtils.logWithCaller("FloatScrollLayout onInterceptTouchEvent,mIsBeingDragged=" + this.isBeingDragged + ",action=" + action);
        // Returning true takes the rest of the gesture away from the children, which receive a
        // cancel. Later events go to onTouchEvent.
        return this.isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction() & 255;
        AppUtils.logWithCaller("FloatScrollLayout onTouchEvent,action=" + action + ",mIsBeingDragged=" + this.isBeingDragged);
        if (action == 0) {
            recycleVelocityTracker();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
        int rawX = (int) (motionEvent.getRawX() + 0.5f);
        int rawY = (int) (motionEvent.getRawY() + 0.5f);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    AppUtils.logWithCaller("fuckscroll onDown");
                    CapFloatWindow window = ((CapFloatWindow.ScrollListener) callback).window;
                    // A touch on the layout stops the window's pending auto-dismiss task.
                    window.handler.removeCallbacks(window.autoDismissTask);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event, so onScroll receives increments. For
                // example, last x 300 and current x 290 give dx -10.
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                AppUtils.logWithCaller("FloatScrollLayout onTouchEvent,onScroll,mCallback=" + callback);
                if (callback != null) {
                    ((CapFloatWindow.ScrollListener) callback).onScroll(dx, dy);
                }
                lastX = rawX;
                lastY = rawY;
                break;
            // On cancel, the drag ends, the window is told through onDragCancel, and the tracker
            // is released.
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                if (callback != null) {
                    ((CapFloatWindow.ScrollListener) callback).window.onDragCancel();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, (float) maxFlingVelocity);
                float xVelocity = velocityTracker.getXVelocity();
                velocityTracker.getYVelocity();
                if (callback != null) {
                    CapFloatWindow window = ((CapFloatWindow.ScrollListener) callback).window;
                    // Negative x velocity means a leftward fling. With slideDistance 500, a
                    // velocity of -800 px/s slides the window out, passing the same code 3 that
                    // the dismiss branch below uses.
                    if (xVelocity < -window.slideDistance) {
                        // fast swipe to the left dismisses with the fling velocity
                        window.slideOut(xVelocity, 3);
                        ActionHelper.trackEvent("cap_swipeDismiss", null);
                    } else if (window.container.getTranslationX() < -window.container.getWidth() * 0.25f) {
                        window.dismissWithReason(3);
                        ActionHelper.trackEvent("cap_swipeDismiss", null);
                    } else {
                        // not far enough: slide the content back into place
                        Animator resetAnimator = window.resetAnimator;
                        // A reset animation that is already running is left alone, so repeated
                        // releases do not start overlapping animations.
                        if (resetAnimator == null || !resetAnimator.isRunning()) {
                            window.resetAnimator = ObjectAnimator.ofFloat(window.container, View.TRANSLATION_X, 0.0f);
                            window.resetAnimator.setInterpolator(Interpolators.STANDARD);
                            window.resetAnimator.setDuration(300L);
                            window.resetAnimator.addListener(new ScheduleDismissListener(window));
                            window.resetAnimator.start();
                        }
                    }
                }
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * The callback must be a CapFloatWindow.ScrollListener or null. Any other ScrollCallback
     * throws ClassCastException at the first touch that uses it.
     */
    public void setCallback(ScrollCallback scrollCallback) {
        callback = scrollCallback;
    }
}
