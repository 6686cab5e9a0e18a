/*
 * Starts the process list header animation. It calls ProcessListActivity.animatePercent for the
 * given percent, then fades the header color over one second toward the boost color for that
 * percent.
 */
package app.boost.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.briviren.torderia.boost.ProcessListActivity;

import app.anim.Interpolators;

public class ProcessListAnimationRunnable implements Runnable {

    public final ProcessListActivity activity;

    public final int percent;

    /**
     * Instantiate a new instance.
     *
     * @param activity The value for activity.
     * @param percent  The value for percent.
     */
    public ProcessListAnimationRunnable(ProcessListActivity activity, int percent) {
        super();
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public void run() {
        ProcessListActivity.animatePercent(activity, percent);
        // The 30-to-percent range only sets the timing, because ProcessListColorUpdater reads the
        // animated fraction, not this value. For percent 72 the target is the yellow boost color.
        ValueAnimator animator = ValueAnimator.ofInt(30, percent);
        animator.setInterpolator(Interpolators.STANDARD);
        animator.setDuration(1000);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int color = BoostNoticeHelper.getBoostColor(activity.getApplicationContext(), percent);
        animator.addUpdateListener(new ProcessListColorUpdater(activity, evaluator, color));
        animator.start();
    }

}
