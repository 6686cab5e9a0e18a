/*
 * Animator listener that arms the floating window's 4 s auto-dismiss when an animation ends,
 * whether the animation finished or was cancelled.
 */
package app.capture.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ScheduleDismissListener extends AnimatorListenerAdapter{
    public final CapFloatWindow popup;
    public ScheduleDismissListener(CapFloatWindow e) {
        popup = e;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        popup.scheduleAutoDismiss();
    }
}
