/*
 * Runs when the logo fade animation ends: it starts the logo's Lottie drawable if it is idle, then
 * after 800 ms sets delayDone and calls TouchActivity.proceed.
 */
package app.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.briviren.ui.TouchActivity;

import com.airbnb.lottie.LottieDrawable;

/* 开屏页Logo动画监听 */
public class SplashFadeListener extends AnimatorListenerAdapter {
    public final TouchActivity activity;

    public SplashFadeListener(TouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LottieDrawable ad = activity.logoView.drawable;
        // Starts the drawable's animation only if it is not already running and has a callback
        // attached.
        if (!ad.isAnimating() && ad.getCallback() != null) {
            ad.playAnimation();
        }
        // The callback is posted on the logo view's message queue to run 800 ms later; delayDone
        // is set before proceed, matching how the ad listener sets adLoadDone.
        activity.logoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                TouchActivity activity = SplashFadeListener.this.activity;
                activity.delayDone = true;
                TouchActivity.proceed(activity);
            }
        }, 800L);
    }
}
