/*
 * Animation listener that, when the controls' fade-in ends, asks the owning camera window to
 * schedule hiding the controls again after a delay.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final SrCameraWindow window;

    public AnimationEndListener(SrCameraWindow srCameraWindow) {
        this.window = srCameraWindow;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.window.scheduleAutoHide();
    }
}
