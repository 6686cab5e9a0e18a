/*
 * Turns the stream of MotionEvents from one View into gesture callbacks and into the standard
 * click and long-click actions. onTouchEvent must receive every event of the view, and the view
 * field must be assigned before the first one, because each action calls into it. A press posts
 * longPressRunnable, and moving past the touch slop or lifting removes it. A fired long press
 * clears clickPending, so the following lift does not also click. A VelocityTracker is obtained
 * lazily, read on lift for onFling, and recycled on lift or cancel.
 */
package ui.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import app.util.AppUtils;

/**
 * 手势检测器：分发按下、移动、拖拽、抛掷与取消回调，并处理点击与长按
 */
public class TouchGestureDetector {
    public GestureListener listener;
    public int downX;
    public int downY;
    public int lastX;
    public int lastY;

    /**
     * Set on each press and cleared when the long press fires; a lift performs a click only while
     * this is still set and no drag has started.
     */
    public boolean clickPending;
    public boolean isDragging;
    public View view;

    public int longPressTimeout;
    /**
     * The slop is kept squared so the distance test can compare squared lengths without a square
     * root; a slop of 8 gives 64.
     */
    public int touchSlopSquared;
    public int maximumFlingVelocity;
    public VelocityTracker velocityTracker;

    /**
     * Runs on the view's handler after longPressTimeout unless a drag or lift removes it first. It
     * skips the long click when the view has no parent, and logs any throwable so a failing
     * long-click listener does not break the looper.
     */
    public Runnable longPressRunnable = new Runnable() {
        public void run() {
            clickPending = false;
            if (view.getParent() == null)
                return;
            try {
                view.performLongClick();
            } catch (Throwable e) {
                AppUtils.logError(e);
            }
        }
    };

    public TouchGestureDetector(Context context, GestureListener listener) {
        this.listener = listener;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        int touchSlop = configuration.getScaledTouchSlop();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlopSquared = touchSlop * touchSlop;
        // Falls back to 500 ms when the platform reports no long-press timeout.
        if (longPressTimeout == 0)
            longPressTimeout = 500;
    }

    public void onTouchEvent(MotionEvent actionEvent) {
        // Masking drops the pointer index bits. Multi-touch actions such as a secondary pointer
        // down then match no case and are only fed to the velocity tracker.
        int action = actionEvent.getAction() & android.view.MotionEvent.ACTION_MASK;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(actionEvent);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                clickPending = true;
                // Adding 0.5 before the cast rounds non-negative screen coordinates to the nearest
                // pixel, so 10.6 becomes 11. Raw screen coordinates keep the deltas steady even if
                // the view itself moves during a drag.
                int rawX = (int) (actionEvent.getRawX() + 0.5f);
                int rawY = (int) (actionEvent.getRawY() + 0.5f);
                if (listener != null) {
                    listener.onDown(view, rawX, rawY);
                }
                lastX = downX = rawX;
                lastY = downY = rawY;
                view.postDelayed(longPressRunnable, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) (actionEvent.getRawX() + 0.5f);
                rawY = (int) (actionEvent.getRawY() + 0.5f);
                if (listener != null) {
                    listener.onMove(view, rawX, rawY);
                }
                // dx and dy are measured from the previous move, not from the press, so onDrag
                // receives incremental steps and fires even before the slop is exceeded.
                int dx = rawX - lastX, dy = rawY - lastY;
                if (listener != null) {
                    listener.onDrag(view, dx, dy);
                }
                lastX = rawX;
                lastY = rawY;
                if (!isDragging) {
                    // The slop test uses the distance from the press point. With slop 8, a move to
                    // (+6,+6) gives 72 > 64, which starts a drag and also cancels the pending long
                    // press.
                    int rdx = rawX - downX, rdy = rawY - downY;
                    int len = rdx * rdx + rdy * rdy;
                    if (len > touchSlopSquared) {
                        isDragging = true;
                        view.removeCallbacks(longPressRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                rawX = (int) (actionEvent.getRawX() + 0.5f);
                rawY = (int) (actionEvent.getRawY() + 0.5f);
                view.removeCallbacks(longPressRunnable);
                if (!isDragging && (clickPending)) { // 拖拽不触发点击
                    view.performClick();
                }
                // A unit of 1000 gives pixels per second, clamped to the configured maximum fling
                // velocity; onFling is called on every lift, whatever the speed.
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                float velocityX = velocityTracker.getXVelocity(), velocityY = velocityTracker.getYVelocity();
                if (listener != null) {
                    listener.onFling(view, rawX, rawY, velocityX, velocityY);
                }
                // Recycling and nulling the tracker makes the next event obtain a fresh one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(longPressRunnable);
                if (listener != null) {
                    listener.onCancel(view);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
    }

    /**
     * Empty implementation of every callback, for listeners that override only the ones they need.
     */
    public static class NoOpGestureListener implements GestureListener {

        @Override
        public void onDown(View view, int x, int y) {
        }

        @Override
        public void onDrag(View view, int dX, int dY) {
        }

        @Override
        public void onMove(View view, int x, int y) {
        }

        @Override
        public void onFling(View view, int x, int y, float velocityX, float velocityY) {
        }

        @Override
        public void onCancel(View view) {
        }
    }

    public interface GestureListener {
        public void onDown(View view, int x, int y);

        public void onDrag(View view, int dX, int dY);

        public void onMove(View view, int x, int y);

        public void onFling(View view, int x, int y, float velocityX, float velocityY);

        public void onCancel(View view);
    }
}
