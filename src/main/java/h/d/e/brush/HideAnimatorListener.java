/*
 * Runs when the style menu's slide-down animation ends and sets the menu INVISIBLE; it stays
 * hidden until the style button makes it visible again.
 */
package h.d.e.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideAnimatorListener extends AnimatorListenerAdapter {

    public final BrushPanel panel;

    public HideAnimatorListener(BrushPanel brushPanel) {
        this.panel = brushPanel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        panel.styleMenu.setVisibility(View.INVISIBLE);
    }
}
