/*
 * Uses a 1 px wide, full-height view in its own window to watch the visible display frame and the
 * system UI visibility, passing both to a BoundsListener. The listeners are registered when the
 * view attaches and removed when it detaches, so reports only arrive while it is in a window.
 * Every report reuses one Rect. The visibility sent is the last one seen, starting at -1 until the
 * first change.
 */
package app.chooser;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.popup.WindowTypes;

public class ObserverView extends View implements ViewTreeObserver.OnGlobalLayoutListener, View.OnSystemUiVisibilityChangeListener {
    public final BoundsListener listener;
    /**
     * The same Rect is refilled and passed on every report, so a listener that keeps it must copy
     * it.
     */
    public final Rect visibleFrame;
    /**
     * Starts at -1, and onGlobalLayout reports that value until onSystemUiVisibilityChange has run
     * once.
     */
    public int systemUiVisibility;
    public final WindowManager.LayoutParams layoutParams;

    public ObserverView(Context context, BoundsListener listener) {
        super(context);
        this.listener = listener;

        this.layoutParams = new WindowManager.LayoutParams();
        // One pixel wide and MATCH_PARENT (-1) high, so the window spans the screen height while
        // covering almost nothing.
        this.layoutParams.width = 1;
        this.layoutParams.height = -1;
        context.getApplicationContext();
        this.layoutParams.type = WindowTypes.getWindowType();
        this.layoutParams.flags = getFlags();
        WindowManager.LayoutParams wlp = this.layoutParams;
        wlp.format = PixelFormat.TRANSLUCENT;
        // START gravity with x at 0 places the window at the leading edge.
        wlp.gravity = Gravity.START;
        wlp.x = 0;
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and up the window may lay out into display cutout areas along the short
            // edges.
            wlp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        visibleFrame = new Rect();
        systemUiVisibility = -1;
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        String str = "full-observer:: fitSystemWindows,insets=" + insets;
        return super.fitSystemWindows(insets);
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return this.layoutParams;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        String str = "full-observer:: onApplyWindowInsets,insets=" + insets;
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Mirrors onAttachedToWindow, so a detached view stops calling the listener.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        setOnSystemUiVisibilityChangeListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        if (listener != null) {
            // Refreshes the shared frame before reporting and pairs it with the last stored
            // visibility.
            getWindowVisibleDisplayFrame(visibleFrame);
            listener.onBoundsChanged(visibleFrame, systemUiVisibility);
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Stored first, so later global layouts report this value too.
        systemUiVisibility = visibility;
        if (listener != null) {
            getWindowVisibleDisplayFrame(visibleFrame);
            listener.onBoundsChanged(visibleFrame, visibility);
        }
    }

    // Not focusable, not touchable, fullscreen, translucent status and navigation bars
    private int getFlags() {
        return 218104888;
    }
}
