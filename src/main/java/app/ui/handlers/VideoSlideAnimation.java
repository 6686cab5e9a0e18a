/*
 * Drags the video gallery's pager by a fifth of its height over 1000 ms with deceleration, then
 * ends the drag so the pager settles. Each animation frame passes the change since the previous
 * frame to fakeDragBy, and the listeners wrap the run in beginFakeDrag and endFakeDrag.
 */
package app.ui.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.briviren.torderia.gallery.VideoGalleryActivity;

import app.anim.Interpolators;

public class VideoSlideAnimation implements Runnable {
    public final VideoGalleryActivity activity;

    public VideoSlideAnimation(VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: a 1920 px tall pager gives an end value of 384 px.
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, (float) Math.round(((float) activity.mPager.getHeight()) * 0.2f));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public float lastValue = 0.0f;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Negative while the value rises; all the deltas add up to minus the end value.
                float delta = this.lastValue - value;
                try {
                    // A fakeDragBy call with no active fake drag throws; the catch keeps the
                    // animation going.
                    activity.mPager.fakeDragBy(delta);
                } catch (Exception ignored) {}
                this.lastValue = value;
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!activity.mPager.isFakeDragging()) {
                    activity.mPager.beginFakeDrag();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    // Errors at the end are swallowed so a failed endFakeDrag cannot crash the UI
                    // thread.
                    activity.mPager.endFakeDrag();
                } catch (Exception ignored) {}
            }
        });
        anim.setDuration(1000L);
        anim.setInterpolator(Interpolators.DECELERATE);
        anim.start();
        // Called right after start(). onAnimationStart calls beginFakeDrag() again only when
        // isFakeDragging() returns false.
        activity.mPager.beginFakeDrag();
    }
}
