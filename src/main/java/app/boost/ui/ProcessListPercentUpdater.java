/*
 * Animator listener that writes each animated value into the process list screen's percent view.
 */
package app.boost.ui;

import android.animation.ValueAnimator;

import com.briviren.torderia.boost.ProcessListActivity;

public class ProcessListPercentUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ProcessListActivity activity;

    /**
     * Instantiate a new instance.
     *
     * @param activity The value for activity.
     */
    public ProcessListPercentUpdater(ProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The value is cast to Integer, so the animator must be built with ofInt; a float animator
        // would fail here.
        int value = (Integer) animation.getAnimatedValue();
        activity.mPercentView.setPercent(value);
    }
}
