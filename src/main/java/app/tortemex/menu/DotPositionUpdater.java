/*
 * Update listener for the dot's snap animator: each frame copies the animated integer into the
 * window's x and pushes the layout to the window manager.
 */
package app.tortemex.menu;

import android.animation.ValueAnimator;

public class DotPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TouchDotWindow window;

    public DotPositionUpdater(TouchDotWindow window) {
        this.window = window;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        window.layoutParams.x=(Integer) animation.getAnimatedValue();
        // The layout push is skipped while the dot is detached from the window manager.
        if(window.dotView.getParent()!=null){
            window.windowManager.updateViewLayout(window.dotView, window.layoutParams);
        }
    }
}
