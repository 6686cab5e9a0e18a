/*
 * Animator listener that fades the boost screen's root view, toolbar and status bar from the
 * activity's resultColor toward a fixed target color, painting all three with one blended value
 * per frame.
 */
package app.boost.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.briviren.torderia.boost.BoostActivity;

public class BoostColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final BoostActivity activity;

    public final ArgbEvaluator evaluator;

    public final int color;

    /**
     * Instantiate a new instance.
     *
     * @param activity  The value for activity.
     * @param evaluator The value for evaluator.
     * @param color     The value for color.
     */
    public BoostColorUpdater(final BoostActivity activity, final ArgbEvaluator evaluator,
                             final int color) {
        super();
        this.activity = activity;
        this.evaluator = evaluator;
        this.color = color;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        // Blends by the animation fraction, not the animated value: 0 gives resultColor and 1
        // gives the target. resultColor is read again on every frame, so changing it mid-animation
        // moves the starting point.
        final int evValue = (Integer) this.evaluator.evaluate(fraction, this.activity.resultColor, this.color);
        this.activity.mRootView.setBackgroundColor(evValue);
        this.activity.mToolBar.setBackgroundColor(evValue);
        this.activity.getWindow().setStatusBarColor(evValue);
    }
}
