/*
 * Starts the notice's progress bar animation from 0 up to the used-memory percent over 600 ms,
 * speeding up as it goes.
 */
package app.boost.ui;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

public class ProgressStartRunnable implements Runnable {

    public final BoostNoticeView owner;

    public final int percent;

    public ProgressStartRunnable(final BoostNoticeView owner, final int percent) {
        super();
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run() {
        // Stored on the owner so that BoostNoticeView.cancel can stop it.
        this.owner.animator = ValueAnimator.ofInt(0, this.percent);
        this.owner.animator.addUpdateListener(new ProgressUpdateListener(this.owner));
        this.owner.animator.setInterpolator(new AccelerateInterpolator());
        this.owner.animator.setDuration(600);
        this.owner.animator.start();
    }
}
