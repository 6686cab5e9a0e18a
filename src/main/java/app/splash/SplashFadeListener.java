package app.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.briviren.ui.TouchActivity;

import h.g.a.c_2;

/* 开屏页Logo动画监听 */
public class SplashFadeListener extends AnimatorListenerAdapter {
    public final TouchActivity activity;

    public SplashFadeListener(TouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        c_2 ad = activity.logoView.drawable;
        // Starts the drawable's animation only if it exists, is not already running and has a
        // callback attached.
        if (ad.e != null && !ad.e.isStarted() && ad.getCallback() != null) {
            ad.e.start();
        }
        // Sets delayDone 800 ms after the fade ends and calls proceed, which the ad callbacks also
        // reach.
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
