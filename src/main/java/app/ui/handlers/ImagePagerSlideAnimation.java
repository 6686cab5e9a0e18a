/*
 * Moves the activity's ViewPager partway as if it were dragged, then ends the drag so the pager
 * settles. A ValueAnimator runs from 0 to a quarter of the pager width over 600 ms with
 * deceleration. Each frame turns the animated value into a change from the previous frame and
 * passes it to fakeDragBy. The start and end listeners wrap the run in beginFakeDrag and
 * endFakeDrag.
 */
package app.ui.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.viewpager.widget.ViewPager;

import com.briviren.torderia.gallery.ImagePageActivity;

import app.anim.Interpolators;

public class ImagePagerSlideAnimation implements Runnable {
    public final ImagePageActivity activity;

    public ImagePagerSlideAnimation(ImagePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: a 1080 px wide pager gives an end value of 270 px.
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, (float) Math.round(((float) activity.mPager.getWidth()) * 0.25f));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public float lastValue = 0.0f;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Previous minus current is negative while the value rises; frames at 0, 40 and 90
                // give -40 then -50, and the deltas add up to minus the end value.
                float delta = this.lastValue - value;
                try {
                    // fakeDragBy throws IllegalStateException when no fake drag is active; the
                    // catch keeps the animation running.
                    activity.mPager.fakeDragBy(delta);
                } catch (Exception ignored) {
                }
                // Updated even when the drag call fails, so each delta covers only one frame.
                this.lastValue = value;
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ViewPager pager = activity.mPager;
                // beginFakeDrag() runs here only when not already fake dragging. It also runs
                // unconditionally right after start().
                if (!pager.isFakeDragging()) {
                    pager.beginFakeDrag();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Exceptions at the end are swallowed so a failed endFakeDrag() cannot crash the UI thread.
                try {
                    activity.mPager.endFakeDrag();
                } catch (Exception ignored) {
                }
            }
        });
        anim.setDuration(600L);
        anim.setInterpolator(Interpolators.DECELERATE);
        anim.start();
        activity.mPager.beginFakeDrag();
    }
}
