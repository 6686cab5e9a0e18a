/*
 * Shows the edit activity's thumbnail strip by making it visible and animating its translationY
 * from its full height to 0 over 300 ms on a decelerating curve, so a 200 px strip starts 200 px
 * down. The running animator is stored in activity.showAnimator.
 */
package app.touch.main.longshot.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

import app.anim.Interpolators;

public class ThumbSlideInRunnable implements Runnable {

    public final LongShotEditActivity activity;

    public ThumbSlideInRunnable(LongShotEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mThumbLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.mThumbLayout, View.TRANSLATION_Y, activity.mThumbLayout.getHeight(), 0);
        animator.setDuration(300);
        animator.setInterpolator(Interpolators.decelerate);
        activity.showAnimator = animator;
        animator.start();
    }
}
