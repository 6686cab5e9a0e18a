package com.briviren.torderia.boost.widget;

import com.briviren.torderia.boost.BoostActivity;

import app.boost.ui.BoostActivityHolder;

/**
 * Shows a result that needs no boost animation: the check image and the title at once. The
 * activity is then told the page is ready for its ads.
 */
public class ResultStartRunnable implements Runnable {
    public final BoostResultLayout layout;

    public ResultStartRunnable(BoostResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.circleAnimator.setDisplayedChild(1);
        layout.contentAnimator.setDisplayedChild(1);
        layout.finished = true;
        if (layout.listener instanceof BoostActivityHolder) {
            BoostActivity.scheduleShow(((BoostActivityHolder) layout.listener).activity);
        }
    }
}
