/*
 * Manages the gesture windows along the screen edges: a touch strip on the left, right and bottom
 * edges, plus a curve overlay for each side edge. The show methods create each window once, on
 * first need, check the stored gesture settings and report whether they showed anything. The hide
 * methods only remove windows, so later show calls reuse the same instances. When a strip ends a
 * swipe, the shared callback either releases the matching side curve or runs the bottom gesture
 * with the swipe distance divided by triggerHeight. The single instance is built when the holder
 * is first used.
 */
package app.gesture.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.briviren.torderia.app.TouchApp;
import app.chooser.DotOverlay;
import app.chooser.FloatDotManager;
import app.tortemex.menu.TouchDotWindow;
import app.menu.ActionType;
import app.ui.display.DensityUtils;
import app.ui.display.ScreenUtils;
import app.ui.handlers.GestureActions;

public class TouchEdgeManager {
    public Context context;
    public int touchWidth;
    public int triggerHeight;
    public GestureOverlay leftEdgeView;
    public SideOverlay leftOverlay;
    public GestureOverlay rightEdgeView;
    public SideOverlay rightOverlay;
    public Handler handler;
    public GestureOverlay bottomEdgeView;
    /**
     * Screen point where the last edge swipe ended; the menu panel opened by a swipe is placed
     * there.
     */
    public int lastTouchX;
    /**
     * Y coordinate of that same point.
     */
    public int lastTouchY;
    /**
     * SideOverlay compares its side with these values, and they are passed on to the gesture
     * actions.
     */
    static final int LEFT = 1;
    static final int RIGHT = 2;
    static final int BOTTOM = 3;
    public GestureOverlay.GestureOverlayCallback touchListener = new Builder() {

        public final void onGestureEnd(GestureOverlay overlay) {
            // Dispatch goes by object identity, so only the three strips created here match; any
            // other overlay is ignored.
            if (overlay == leftEdgeView) {
                leftOverlay.release();
            } else if (overlay == rightEdgeView) {
                rightOverlay.release();
            } else if (overlay == bottomEdgeView) {
                // offset is a float, so this divides as floats: 90 px over a trigger height of 180
                // px gives 0.5.
                GestureActions.performGesture(context, offset / triggerHeight, BOTTOM);
            }
        }
    };

    /**
     * Each window is hidden but kept. The null checks cover edges that were never shown.
     */
    public void hideAll() {
        if (leftEdgeView != null) {
            leftEdgeView.hide();
        }
        if (leftOverlay != null) {
            leftOverlay.hide();
        }
        if (rightEdgeView != null) {
            rightEdgeView.hide();
        }
        if (rightOverlay != null) {
            rightOverlay.hide();
        }
        if (bottomEdgeView != null) {
            bottomEdgeView.hide();
        }
    }

    public void updateLeftMode(ActionType mode) {
        if (mode == ActionType.NONE) {
            if (leftEdgeView != null) {
                leftEdgeView.hide();
            }
            if (leftOverlay != null) {
                leftOverlay.hide();
            }
        } else {
            // showLeft reads the stored left action again instead of using mode, so it may still
            // show nothing.
            showLeft();
        }
    }

    public void updateRightMode(ActionType mode) {
        if (mode == ActionType.NONE) {
            if (rightEdgeView != null) {
                rightEdgeView.hide();
            }
            if (rightOverlay != null) {
                rightOverlay.hide();
            }
        } else {
            showRight();
        }
    }

    public void refreshAll() {
        boolean showDot = false;
        // Only edges that are not already showing are shown again. showDot becomes true when at
        // least one show call succeeds.
        if (leftEdgeView == null || !leftEdgeView.isShowing()) {
            showDot = showLeft();
        }
        if (rightEdgeView == null || !rightEdgeView.isShowing()) {
            showDot |= showRight();
        }
        if (bottomEdgeView == null || !bottomEdgeView.isShowing()) {
            showDot |= showBottom();
        }
        // re-add the floating dot so it stays above the newly shown edge windows
        if (showDot) {
            // The dot view must be a TouchDotWindow, or the cast below fails.
            DotOverlay dotView = FloatDotManager.SharedHolder.instance.dotView;
            if (dotView != null) {
                ((TouchDotWindow) dotView).remove(true);
                FloatDotManager.SharedHolder.instance.showDotSafely();
            }
        }
    }

    public final boolean showBottom() {
        // No bottom strip is placed while the screen has a navigation bar.
        if (ScreenUtils.hasNavigationBar(context)) {
            return false;
        }
        if (!GestureActions.isGestureEnabled()
                || ActionType.NONE.toString().equals(GestureActions.getBottomGestureAction())) {
            return false;
        }
        if (bottomEdgeView == null) {
            bottomEdgeView = new GestureOverlay(context, BOTTOM, touchWidth);
            // The listener is set only when the strip is created; later calls reuse that strip.
            bottomEdgeView.listener = touchListener;
        }
        bottomEdgeView.show();
        return true;
    }

    public final boolean showLeft() {
        if (!GestureActions.isGestureEnabled()
                || ActionType.NONE.toString().equals(GestureActions.getLeftGestureAction())) {
            return false;
        }
        if (leftOverlay == null) {
            // The curve's swipe limit is triggerHeight, passed in the screenWidth parameter.
            leftOverlay = new SideOverlay(context, LEFT, triggerHeight);
        }
        if (leftEdgeView == null) {
            leftEdgeView = new GestureOverlay(context, LEFT, touchWidth);
            leftEdgeView.listener = touchListener;
        }
        leftEdgeView.show();
        leftOverlay.show();
        return true;
    }

    public final boolean showRight() {
        if (!GestureActions.isGestureEnabled()
                || ActionType.NONE.toString().equals(GestureActions.getRightGestureAction())) {
            return false;
        }
        if (rightOverlay == null) {
            rightOverlay = new SideOverlay(context, RIGHT, triggerHeight);
        }
        if (rightEdgeView == null) {
            rightEdgeView = new GestureOverlay(context, RIGHT, touchWidth);
            rightEdgeView.listener = touchListener;
        }
        rightEdgeView.show();
        rightOverlay.show();
        return true;
    }

    public static class SingletonHolder {
        public static final TouchEdgeManager instance = new TouchEdgeManager();
    }

    public static class Holder {
        /**
         * Both holders give out the same instance.
         */
        public static final TouchEdgeManager INSTANCE = SingletonHolder.instance;
    }

    /**
     * Callback of the edge windows; offset is the distance of the current bottom-edge swipe.
     */
    public abstract class Builder implements GestureOverlay.GestureOverlayCallback {
        public TouchEdgeManager manager = TouchEdgeManager.this;
        public float offset;

        public abstract void onGestureEnd(GestureOverlay overlay);
    }

    private TouchEdgeManager() {
        context = TouchApp.instance;
        handler = new Handler(Looper.getMainLooper());
        int minSize = ScreenUtils.getMinScreenSize(context);
        // The strip is one twentieth of the smaller screen size, so 1080 px gives 54 px. If that
        // size is 0, 10 dp is divided by 20 and rounded instead.
        touchWidth =Math.round((minSize == 0 ? DensityUtils.dpToPxInt(10) : minSize) / 20f);
        triggerHeight = DensityUtils.dpToPxInt(60);
    }
}
