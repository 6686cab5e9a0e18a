/*
 * Animator listener that blends the process list screen's top view, toolbar and status bar from
 * the activity's initColor toward a fixed target, painting all three with the same value on each
 * frame.
 */
package app.boost.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.briviren.torderia.boost.ProcessListActivity;

public class ProcessListColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ProcessListActivity activity;

    public final ArgbEvaluator evaluator;

    public final int color;

    /**
     * Instantiate a new instance.
     *
     * @param activity  The value for activity.
     * @param evaluator The value for evaluator.
     * @param color     The value for color.
     */
    public ProcessListColorUpdater(final ProcessListActivity activity, final ArgbEvaluator evaluator,final int color) {
        super();
        this.activity = activity;
        this.evaluator = evaluator;
        this.color = color;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        // The blend follows the fraction: 0 yields initColor and 1 yields the target. initColor is
        // read again on every frame, so changing it mid-animation shifts the start color.
        int tempColor = (Integer)this.evaluator.evaluate(fraction, this.activity.initColor, this.color);
        this.activity.mTopView.setBackgroundColor(tempColor);
        this.activity.mToolBar.setBackgroundColor(tempColor);
        this.activity.getWindow().setStatusBarColor(tempColor);
    }
}
