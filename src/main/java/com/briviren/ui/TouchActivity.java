/*
 * Builds its layout in code, starts the logo fade and the splash ad request together, and leaves
 * the ordering to two flags. proceed moves on only when adLoadDone and delayDone are both true, so
 * whichever finishes last triggers it. nextScreen decides between the welcome and main screens for
 * both proceed and AdHelper.
 */
package com.briviren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.ui.MainActivity;
import com.briviren.torderia.ui.WelcomeActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drasator.LottieAnimationTextView;

import app.action.ActionHelper;
import app.splash.SplashAdLoadListener;
import app.splash.SplashFadeListener;

/**
 * Splash screen: the app name fades in while a Pangle splash ad is requested. The main screen
 * opens once both the ad request has ended (error, timeout or no ad view: adLoadDone) and 800 ms
 * have passed after the fade (delayDone). A splash ad that is shown opens it when the ad ends.
 */
public class TouchActivity extends Activity {

    /** How long the splash ad request may take, in ms. */
    public static final int AD_TIMEOUT = 3000;

    /**
     * Writes debug lines under the tag TouchActivity.
     */
    public static class Logger {
        public void log(String message) {
            Log.d("TouchActivity", message);
        }
    }

    public static class Analytics {
        public void onEvent(String name) {
            app.analytics.Analytics.logEvent(name, null);
        }
    }

    public static class AdHelper {
        /** The shown splash ad was skipped or ran out: go on to the main screen. */
        public void onSplashEnd(Activity activity) {
            // Starts the next screen but, unlike proceed, does not finish the activity.
            activity.startActivity(new Intent(activity, nextScreen()));
        }
    }

    public final Logger logger = new Logger();
    public final Analytics analytics = new Analytics();
    public final AdHelper adHelper = new AdHelper();

    public FrameLayout splashContainer;
    public LottieAnimationTextView logoView;
    /**
     * Both flags start false; nothing moves on until each is set and proceed is called.
     */
    public boolean adLoadDone;
    public boolean delayDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        splashContainer = new FrameLayout(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the ad container fills the screen, while
        // the logo wraps its text and is centred.
        root.addView(splashContainer, new FrameLayout.LayoutParams(-1, -1));
        logoView = new LottieAnimationTextView(this);
        logoView.setText(R.string.app_name);
        logoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        // Starts invisible so the 500 ms animation below fades it in.
        logoView.setAlpha(0f);
        root.addView(logoView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        setContentView(root);

        logoView.animate().alpha(1f).setDuration(500L).setListener(new SplashFadeListener(this));
        // Asks for an ad image the size of the screen in pixels.
        AdSlot adSlot = new AdSlot.Builder().setImageAcceptedSize(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels).build();
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(adSlot, new SplashAdLoadListener(this), AD_TIMEOUT);
    }

    /** The privacy welcome screen until it was accepted once, then the main screen. */
    public static Class<?> nextScreen() {
        return ActionHelper.isGuideNotShown() ? WelcomeActivity.class : MainActivity.class;
    }

    /**
     * Opens the main screen and closes the splash once both the ad request and the logo delay are
     * done; otherwise waits for the other one.
     */
    public static void proceed(TouchActivity activity) {
        // The isFinishing check means a later call after finish starts nothing more.
        if (activity.adLoadDone && activity.delayDone && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, nextScreen()));
            activity.finish();
        }
    }
}
