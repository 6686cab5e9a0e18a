package com.briviren.torderia.boost.widget;

import android.view.ViewTreeObserver;

/**
 * Fits the text of a PercentTextView to its laid-out size: the unit offset is taken from the
 * width, the baseline from the height, and with a scaleSize the number's size is that share of
 * the height.
 */
public class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PercentTextView view;

    public ViewLayoutListener(PercentTextView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        view.unitGap = width;
        view.centerY = height;
        if (view.scaleSize > 0.0f) {
            view.setMaxTextSize((int) (height * view.scaleSize));
        } else {
            view.invalidate();
        }
    }
}
