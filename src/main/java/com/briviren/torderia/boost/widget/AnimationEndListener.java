package com.briviren.torderia.boost.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.briviren.torderia.boost.BoostActivity;

import app.boost.ui.BoostActivityHolder;

/**
 * Ends the boost animation: the rocket flips over to the check image and the done title replaces
 * the size figure. The activity is then told the page is ready for its ads.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public final BoostResultLayout layout;

    public AnimationEndListener(BoostResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (layout.result != null) {
            layout.titleText.setText(layout.result.summary);
        }
        layout.circleAnimator.setDisplayedChild(1);
        layout.contentAnimator.setDisplayedChild(1);
        layout.finished = true;
        if (layout.listener instanceof BoostActivityHolder) {
            BoostActivity.scheduleShow(((BoostActivityHolder) layout.listener).activity);
        }
    }
}
