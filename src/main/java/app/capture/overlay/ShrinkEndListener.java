/*
 * Closes the capture popup when its scale-and-slide exit ends. Closing also posts the hidden
 * VisibilityEvent and restores the volume.
 */
package app.capture.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// 动画结束回调
public class ShrinkEndListener extends AnimatorListenerAdapter {
    public final CapSavePopup popup;
    public ShrinkEndListener(CapSavePopup e) {
        popup = e;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        this.popup.dismiss();
    }
}
