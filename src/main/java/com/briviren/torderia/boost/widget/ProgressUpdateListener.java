package com.briviren.torderia.boost.widget;

import android.animation.ValueAnimator;

import app.util.AppUtils;

/**
 * Counts the released size up from 0 to displaySize as the boost progress goes from 0 to 1.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BoostResultLayout layout;

    public ProgressUpdateListener(BoostResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        long size = (long) (layout.displaySize * fraction);
        layout.numberText.setUnit(AppUtils.getSizeUnit(size));
        layout.numberText.setNumber(AppUtils.formatSizeDecimal(size));
    }
}
