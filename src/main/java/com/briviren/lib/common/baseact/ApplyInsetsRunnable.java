/*
 * When run, sets the bottom padding of the activity's content frame to the stored bottom value and
 * keeps the other three paddings.
 */
package com.briviren.lib.common.baseact;

import app.lifecycle.BaseActivity;

/**
 * Posted by BeyondToolBar after it moved the content frame below the status bar: with a
 * translucent navigation bar the frame's bottom is padded by the navigation bar inset, so the
 * content ends above that bar.
 */
public class ApplyInsetsRunnable implements Runnable {

    public final BaseActivity activity;
    public final int top;
    public final int bottom;

    public ApplyInsetsRunnable(BaseActivity activity, int top, int bottom) {
        this.activity = activity;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        // Without a translucent navigation bar, or before contentFrame exists, the padding is left
        // as it was.
        if (activity.contentFrame != null && activity.isTranslucentNavigationBar()) {
            activity.contentFrame.setPadding(activity.contentFrame.getPaddingLeft(), activity.contentFrame.getPaddingTop(),
                    activity.contentFrame.getPaddingRight(), bottom);
        }
    }
}
