/*
 * Puts a touch-collecting strip along the left, right or bottom screen edge as a system overlay
 * window and forwards its gestures to a TouchEdgeManager.Builder. The constructor builds the
 * window layout params and a plain View whose touch listener feeds a TouchGestureDetector.
 * Callbacks in gestureCallback compare this instance with the manager's three edge views, then
 * either re-anchor or move the matching side overlay or keep a clamped bottom offset. show and
 * hide add or remove the view on the main thread, posting through handler when called from another
 * thread. A non-null listener is cast to TouchEdgeManager.Builder in every callback.
 */
package app.gesture.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.popup.WindowTypes;
import app.ui.display.DensityUtils;
import app.ui.display.ScreenUtils;
import app.util.AppUtils;
import ui.gesture.TouchGestureDetector;

public class GestureOverlay {
    public Context context;
    public Handler handler;
    /**
     * When null, gestures are only logged; any other value must be a TouchEdgeManager.Builder or
     * the callbacks throw ClassCastException.
     */
    public GestureOverlayCallback listener;
    public WindowManager.LayoutParams layoutParams;
    /**
     * 1 gives a left strip, 2 a right strip, 3 a bottom strip; it sets gravity and decides which
     * dimension size fills.
     */
    public int position;
    /**
     * Width in pixels of a side strip, or height of a bottom strip.
     */
    public int size;
    public View overlayView;
    public WindowManager windowManager;

    /**
     * Built on the no-op listener, so only down, drag, fling and cancel reach the manager; onMove
     * below does nothing.
     */
    public TouchGestureDetector.GestureListener gestureCallback = new TouchGestureDetector.NoOpGestureListener() {
        @Override
        public void onFling(View v, int velocityX, int velocityY, float dx, float dy) {
            AppUtils.logWithCaller("onUp");
            GestureOverlayCallback callback = GestureOverlay.this.listener;
            if (callback != null) {
                TouchEdgeManager.Builder builder = (TouchEdgeManager.Builder) callback;

                // The detector passes the raw release point first; it is kept as the manager's
                // last touch point before onGestureEnd is called.
                builder.manager.lastTouchX = velocityX;
                builder.manager.lastTouchY = velocityY;

                // The builder receives this overlay, the same object that onDown and onDrag
                // compare against the manager's edge views.
                builder.onGestureEnd(GestureOverlay.this);
            }
        }

        @Override
        public void onDown(View v, int x, int y) {
            AppUtils.logWithCaller("onDown");
            GestureOverlayCallback callback = GestureOverlay.this.listener;
            if (callback != null) {
                TouchEdgeManager.Builder builder = (TouchEdgeManager.Builder) callback;
                TouchEdgeManager manager = builder.manager;

                // Edges are told apart by object identity; an overlay that matches none of the
                // three edge fields ignores the touch.
                if (GestureOverlay.this == manager.leftEdgeView) {
                    if (manager.leftOverlay != null) {
                        manager.leftOverlay.resetAnchor(y);
                    }
                } else if (GestureOverlay.this == manager.rightEdgeView) {
                    if (manager.rightOverlay != null) {
                        manager.rightOverlay.resetAnchor(y);
                    }
                } else if (GestureOverlay.this == manager.bottomEdgeView) {
                    // Each new bottom gesture starts its accumulated offset from zero.
                    builder.offset = 0.0f;
                }
            }
        }

        @Override
        public void onDrag(View v, int dx, int dy) {
            AppUtils.logWithCaller("onScroll,dx=" + dx);
            GestureOverlayCallback callback = GestureOverlay.this.listener;
            if (callback != null) {
                TouchEdgeManager.Builder builder = (TouchEdgeManager.Builder) callback;
                TouchEdgeManager manager = builder.manager;

                if (GestureOverlay.this == manager.leftEdgeView) {
                    if (manager.leftOverlay != null) {
                        manager.leftOverlay.moveBy(dx);
                    }
                } else if (GestureOverlay.this == manager.rightEdgeView) {
                    if (manager.rightOverlay != null) {
                        manager.rightOverlay.moveBy(dx);
                    }
                } else if (GestureOverlay.this == manager.bottomEdgeView) {
                    // Subtracting dy makes an upward drag (negative dy) grow the offset: with
                    // triggerHeight 200 and offset 150, dy = -80 gives 230, clamped to 200; a
                    // later dy = +300 gives -100, clamped to 0.
                    builder.offset += -dy;

                    // Clamp the bottom offset to [0, triggerHeight]
                    if (builder.offset > manager.triggerHeight) {
                        builder.offset = manager.triggerHeight;
                    }
                    else if (builder.offset < 0.0f) {
                        builder.offset = 0.0f;
                    }
                }
            }
        }

        @Override
        public void onCancel(View v) {
            AppUtils.logWithCaller("onCancel");
            GestureOverlayCallback callback = GestureOverlay.this.listener;
            if (callback != null) {
                ((TouchEdgeManager.Builder) callback).onGestureEnd(GestureOverlay.this);
            }
        }

        @Override
        public void onMove(View v, int dx, int dy) {
        }
    };

    public final void addView() {
        // Acts only while the view has no window token. removeViewImmediate normally throws for a
        // view that is not attached; the catch logs that so addView still runs.
        if (overlayView.getWindowToken() == null) {
            try {
                windowManager.removeViewImmediate(overlayView);
            } catch (Throwable th) {
                AppUtils.logErrorWithCaller("", th);
            }
            try {
                // A failure to add is logged and swallowed, so show never throws and isShowing
                // stays false.
                windowManager.addView(overlayView, layoutParams);
            } catch (Throwable th2) {
                AppUtils.logErrorWithCaller("", th2);
            }
        }
    }

    public final void removeView() {
        // Skipped when the view is not attached, so repeated hide calls do nothing.
        if (overlayView.getWindowToken() != null) {
            try {
                windowManager.removeViewImmediate(overlayView);
            } catch (Throwable th) {
                AppUtils.logErrorWithCaller("", th);
            }
        }
    }

    public GestureOverlay(Context context, int mPosition, int mSize) {
        this.position = mPosition;
        this.size = mSize;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        // Bound to the main looper so show and hide can be called from any thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.type = WindowTypes.getOverlayType();
        // FLAG_NOT_FOCUSABLE keeps key input focus away from this window, and FLAG_NOT_TOUCH_MODAL
        // lets touches outside the strip reach the windows behind it.
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        // Left and right edges are tall strips; the bottom edge is a wide strip
        boolean isSideEdge = false;

        if (this.position == 1) {
            // Any other position leaves gravity unset.
            this.layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            isSideEdge = true;
        } else if (this.position == 2) {
            this.layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            isSideEdge = true;
        } else if (this.position == 3) {
            this.layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        if (isSideEdge) {
            this.layoutParams.width = this.size;
            // Example: a 2000 px tall screen gives an 800 px strip; with vertical centering, the
            // negative y lifts it 16 dp above the center.
            this.layoutParams.height = Math.round(ScreenUtils.getScreenHeight(context) * 0.4f);
            this.layoutParams.y = -DensityUtils.dpToPxInt(16.0f);
        } else {
            this.layoutParams.height = this.size;
            // Runs for every position other than 1 and 2. Example: a 1080 px wide screen gives an
            // 864 px wide strip.
            this.layoutParams.width = Math.round(ScreenUtils.getScreenWidth(context) * 0.8f);
        }

        // No background or drawing is set on this View; it only collects touches and keys.
        this.overlayView = new View(context);
        // The key listener reports every key event on the view as handled.
        this.overlayView.setOnKeyListener(new OverlayKeyConsumer(this));
        TouchGestureDetector touchGestureDetector = new TouchGestureDetector(context, this.gestureCallback);
        // The detector gets the view after it is built; the touch listener then passes it every
        // event.
        touchGestureDetector.view = this.overlayView;
        this.overlayView.setOnTouchListener(new OverlayTouchListener(this, touchGestureDetector));
    }

    public void hide() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeView();
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    GestureOverlay.this.removeView();
                }
            });
        }
    }

    public boolean isShowing() {
        // A show posted from another thread shows up here only after the posted task has run.
        return this.overlayView.getWindowToken() != null;
    }

    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addView();
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    GestureOverlay.this.addView();
                }
            });
        }
    }

    /**
     * Has no methods; every callback casts it to TouchEdgeManager.Builder.
     */
    public interface GestureOverlayCallback {
    }
}
