/*
 * The result screen shown after a boost. It reads a BoostResult from the launch intent, colors the
 * window from it, drives the result layout's animations and later fills an ad slot. Ads arrive by
 * two paths: an AdShowEvent from EventBus, and messages 1 and 2 that scheduleShow posts with a
 * delay to this activity's handler. Message 1 shows a cached full-screen video ad over the top
 * activity; message 2 and the event try showNativeAd. The stopped and resultReady flags gate those
 * paths, and adShown keeps the native ad to a single render.
 */
package com.briviren.torderia.boost;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.torderia.boost.model.BoostResult;
import com.briviren.torderia.boost.widget.AnimationEndListener;
import com.briviren.torderia.boost.widget.BoostResultLayout;
import com.briviren.torderia.boost.widget.ProgressUpdateListener;
import com.briviren.torderia.boost.widget.RainStarsView;
import com.briviren.torderia.boost.widget.ResultStartRunnable;
import com.briviren.torderia.boost.widget.RocketView;
import com.briviren.torderia.cn.R;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import app.util.AppUtils;
import app.lifecycle.WeakCallbackHandler;
import app.anim.Interpolators;
import app.lifecycle.SettingsBaseActivity;
import app.lifecycle.ForegroundWatcher.WatcherHolder;
import app.ads.DislikeCallback;
import app.ads.DislikeClickListener;
import app.ads.DownloadButtonBinder;
import app.ads.NativeAdInteractionListener;
import app.ads.events.AdShowEvent;
import app.ads.loaders.FullScreenVideoLoader;
import app.ads.loaders.NativeAdLoader;
import app.boost.ui.BoostActivityHolder;
import app.boost.ui.BoostColorUpdater;
import app.settings.AppSettings;
import app.action.ActionHelper;
import app.ui.display.IntentUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoostActivity extends SettingsBaseActivity implements Handler.Callback {

    /**
     * These three views are assigned by ButterKnife.bind through BoostActivity_ViewBinding, so
     * they are null until bind runs in onCreate.
     */
    @BindView(R.id.root)
    public View mRootView;
    @BindView(R.id.toolbar)
    public BeyondToolBar mToolBar;
    @BindView(R.id.boost)
    public BoostResultLayout mBootAnimView;
    /**
     * Parsed from the intent's "result" extra; when the extra is absent, onCreate finishes the
     * activity.
     */
    public BoostResult result;
    /**
     * Color applied to the root, toolbar and status bar. It is taken from result.iconRes, and a
     * value of 0 is replaced by the boost_result_init color.
     */
    public int resultColor;
    /**
     * Messages posted here are dispatched to handleMessage, because this activity is passed in as
     * the callback.
     */
    public Handler handler;
    /**
     * True between onStop and onResume; the ad paths check it so that nothing is rendered while
     * the screen is hidden.
     */
    public boolean stopped;
    /**
     * Set after a native ad has been rendered, so later triggers return early.
     */
    public boolean adShown;
    public ViewGroup adContainer;
    /**
     * Set by message 1 when a full-screen video ad was ready. The native ad is shown only when
     * this is true, and onResume clears it after its own check.
     */
    public boolean resultReady;

    /**
     * Opens the result screen. A null result is not put into the intent, which makes onCreate
     * finish at once.
     */
    public static void launch(Context context, BoostResult result) {
        Intent intent = new Intent(context, BoostActivity.class);
        if (result != null) {
            intent.putExtra("result", result);
        }
        IntentUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.act_boost);
        ButterKnife.bind(this);
        adContainer = (ViewGroup) findViewById(R.id.native_ad_container);
        setActionBar(mToolBar);
        setActionBarDisplayOptions(12);
        // Pairs with the unregister in onDestroy. Registration happens before the result check, so
        // it also applies when the activity finishes for lack of a result.
        EventBus.getDefault().register(this);
        // Both ad loaders start now, so loading runs while the result animation plays.
        FullScreenVideoLoader.load(this);
        NativeAdLoader.load(getApplicationContext());
        mToolBar.setTitleTextColor(Color.WHITE);
        mToolBar.setElevation(0);
        handler = new WeakCallbackHandler<>(this);
        result = (BoostResult) getIntent().getParcelableExtra("result");
        if (result != null) {
            resultColor = result.iconRes;
            // A color int of 0 would paint fully transparent, so the default color resource is
            // used instead.
            if (resultColor == 0) {
                resultColor = getResources().getColor(R.color.boost_result_init);
            }
            mRootView.setBackgroundColor(resultColor);
            mToolBar.setBackgroundColor(resultColor);
            getWindow().setStatusBarColor(resultColor);
            if (result != null) {
                // The holder becomes the layout's listener, receiving callbacks from the result
                // animation.
                BoostActivityHolder holder = new BoostActivityHolder(this);
                mBootAnimView.result = result;
                mBootAnimView.listener = holder;
                mBootAnimView.afterImage.setImageDrawable(mBootAnimView.getResources().getDrawable(R.drawable.boost_ok));
                mBootAnimView.titleText.setText(mBootAnimView.result.name);
                long releasedSize = mBootAnimView.result.freedBytes;
                // A negative freedBytes hides the size readout, and displaySize below is clamped
                // for the same case. For example, -1 gives a hidden number and a displaySize of 0.
                if (releasedSize < 0) {
                    mBootAnimView.numberText.setVisibility(View.GONE);
                } else {
                    mBootAnimView.numberText.setUnit(AppUtils.getSizeUnit(releasedSize));
                    mBootAnimView.numberText.setNumber(AppUtils.formatSizeDecimal(mBootAnimView.result.freedBytes));
                }
                mBootAnimView.displaySize = mBootAnimView.result.freedBytes;
                if (mBootAnimView.displaySize < 0) {
                    mBootAnimView.displaySize = 0;
                }
                mBootAnimView.contentAnimator.setDisplayedChild(0);
                // A success posts ResultStartRunnable to run on a later pass of the UI loop. A
                // failure runs the rocket, star and progress animation instead, with progress sent
                // to ProgressUpdateListener and the end to AnimationEndListener.
                if (mBootAnimView.result.success) {
                    mBootAnimView.contentAnimator.post(new ResultStartRunnable(mBootAnimView));
                } else {
                    mBootAnimView.contentAnimator.setDisplayedChild(0);
                    mBootAnimView.circleAnimator.setDisplayedChild(0);
                    RocketView rocketView = (RocketView) mBootAnimView.findViewById(R.id.rocket);
                    // The rocket and star views are kept on the layout so that onDestroy can stop
                    // them and recycle their bitmaps.
                    mBootAnimView.rocketView = rocketView;
                    rocketView.animation.setDuration(rocketView.totalDuration);
                    rocketView.startTime = System.currentTimeMillis();
                    rocketView.startAnimation(rocketView.animation);
                    mBootAnimView.starsView = (RainStarsView) mBootAnimView.findViewById(R.id.rain_stars);
                    AnimatorSet set = new AnimatorSet();
                    ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 1);
                    progressAnimator.setInterpolator(new AccelerateInterpolator());
                    progressAnimator.addUpdateListener(new ProgressUpdateListener(mBootAnimView));
                    set.playSequentially(progressAnimator);
                    // The duration set on the AnimatorSet applies to its child, so the progress
                    // runs from 0 to 1 over 3000 ms at an accelerating pace.
                    set.setDuration(3000);
                    set.addListener(new AnimationEndListener(mBootAnimView));
                    set.start();
                }
                // The pulse animation starts for both outcomes.
                mBootAnimView.pulseDrawable.animators.start();
            }
            // For a failed result, animates values 1 to 100 over 3000 ms after a 200 ms delay.
            // Each step goes to BoostColorUpdater along with the result's score and an
            // ArgbEvaluator.
            if (!result.success) {
                int percent = result.score;
                ValueAnimator animator = ValueAnimator.ofInt(1, 100);
                animator.setInterpolator(Interpolators.DEFAULT);
                animator.setDuration(3000);
                ArgbEvaluator evaluator = new ArgbEvaluator();
                animator.addUpdateListener(new BoostColorUpdater(this, evaluator, percent));
                animator.setStartDelay(200);
                animator.start();
            }
        } else {
            // With no result there is nothing to show. The tracking event below still fires,
            // because it sits outside this branch.
            finish();
        }
        ActionHelper.trackEvent("boostResultPageShow", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.boost, menu);
        return true;
    }

    /**
     * Stops the animations that onCreate started and recycles their bitmaps. Each view's released
     * or stopped flag is set before its bitmaps are recycled. Each view is null-checked because
     * the success branch of onCreate does not store them on the layout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBootAnimView.clearAnimation();
        RocketView rocketView = mBootAnimView.rocketView;
        if (rocketView != null) {
            rocketView.released = true;
            rocketView.clearAnimation();
            Bitmap rocketBitmap = rocketView.rocketBitmap;
            if (rocketBitmap != null) {
                rocketBitmap.recycle();
            }
            Bitmap flameBitmap = rocketView.fireBitmap;
            if (flameBitmap != null) {
                flameBitmap.recycle();
            }
            Bitmap smokeBitmap = rocketView.cloudBitmap;
            if (smokeBitmap != null) {
                smokeBitmap.recycle();
            }
        }
        RainStarsView rainStarsView = mBootAnimView.starsView;
        if (rainStarsView != null) {
            rainStarsView.stopped = true;
            rainStarsView.clearAnimation();
            Bitmap[] starBitmaps = rainStarsView.starBitmaps;
            if (starBitmaps != null) {
                for (Bitmap bitmap : starBitmaps) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppSettings handles the chosen item with this activity. The base class still receives
        // the item, and its result is returned.
        AppSettings.onBoostMenuItemSelected(this, item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the main thread when an ad event arrives. A ready full-screen video ad takes
     * precedence, so no native ad is rendered then. Otherwise the native ad is shown only if the
     * activity is visible, the result animation has finished and resultReady is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdLoadedEvent(AdShowEvent event) {
        FullScreenVideoLoader.isEnabled();
        if (FullScreenVideoLoader.isReady()) {
            //有全屏广告直接返回
            return;
        }
        if (stopped) {
            return;
        }
        boolean finished = mBootAnimView.finished;
        if (finished && resultReady) {
            showNativeAd();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 shows the cached video ad over the current top activity and marks the loader
        // for refresh, unless the app is in the background or this activity is ending. It sets
        // resultReady whenever a video ad is ready, even if no top activity was found. Message 2
        // tries the native ad once the animation has finished. Both return true, so each message
        // counts as handled.
        switch (msg.what) {
            case 1: {
                if (WatcherHolder.instance.isBackground
                        || isFinishing()
                        || isDestroyed()) {
                    break;
                }
                if (FullScreenVideoLoader.isReady()) {
                    if (FullScreenVideoLoader.videoAd != null && FullScreenVideoLoader.cached && !FullScreenVideoLoader.isExpired()) {
                        Activity topActivity = WatcherHolder.instance.getTopActivity();
                        if (topActivity != null) {
                            FullScreenVideoLoader.videoAd.showFullScreenVideoAd(topActivity);
                            FullScreenVideoLoader.needsRefresh = true;
                        }
                    }
                    resultReady = true;
                }
                break;
            }
            case 2: {
                if (stopped) {
                    return true;
                }
                boolean finished = mBootAnimView.finished;
                if (finished) {
                    FullScreenVideoLoader.isEnabled();
                    if (resultReady) {
                        showNativeAd();
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Posts the delayed ad steps. With a video ad ready, message 2 goes out at 300 ms only for a
     * successful result, then message 1 at 500 ms; without one, only message 2 goes out at 300 ms.
     * For example, for a success with a ready video, message 2 at 300 ms finds resultReady still
     * false unless it was set earlier, and message 1 at 500 ms then sets it.
     */
    public static void scheduleShow(BoostActivity activity) {
        FullScreenVideoLoader.isEnabled();
        if (FullScreenVideoLoader.isReady()) {
            if (activity.result != null && activity.result.success) {
                activity.handler.sendEmptyMessageDelayed(2, 300);
            }
            activity.handler.sendEmptyMessageDelayed(1, 500);
        } else {
            activity.handler.sendEmptyMessageDelayed(2, 300);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a video ad shown by message 1 has covered this activity, returning here finds
        // resultReady true and renders the native ad. Clearing resultReady afterwards stops later
        // resumes from retrying.
        stopped = false;
        boolean finished = mBootAnimView.finished;
        if (finished) {
            FullScreenVideoLoader.isEnabled();
            if (resultReady) {
                showNativeAd();
            }
        }
        resultReady = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending ad messages are dropped, and stopped also blocks events that arrive while the
        // activity is hidden.
        handler.removeMessages(1);
        handler.removeMessages(2);
        stopped = true;
    }

    /**
     * Shared by the native ad's dislike callback, dislike click listener, interaction listener and
     * download binding.
     */
    public DownloadButtonBinder adController = new DownloadButtonBinder();

    // Renders the loaded native ad into the container and shrinks the result layout to make room for it.
    public final void showNativeAd() {
        // With no loaded ad, this returns without setting adShown, so a later trigger can try
        // again.
        if (adShown || adContainer == null) {
            return;
        }
        TTNativeAd nativeAd = NativeAdLoader.nativeAd;
        if (nativeAd != null) {
            // The view is inflated with attachToRoot false and added after the container is
            // cleared, so the container holds only this ad view.
            View adView = LayoutInflater.from(adContainer.getContext()).inflate(R.layout.csj_native_ad, adContainer, false);
            if (adView != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
                ((TextView) adView.findViewById(R.id.tv_native_ad_title)).setText(nativeAd.getTitle());
                ((TextView) adView.findViewById(R.id.tv_native_ad_desc)).setText(nativeAd.getDescription());
                ImageView dislikeView = (ImageView) adView.findViewById(R.id.img_native_dislike);
                // The dislike dialog and click listener are wired only when a top activity exists.
                // Either way, dislikeView is still passed to registerViewForInteraction.
                Activity activity = WatcherHolder.instance.getTopActivity();
                if (activity != null) {
                    TTAdDislike dislikeDialog = nativeAd.getDislikeDialog(activity);
                    if (dislikeDialog != null) {
                        dislikeDialog.setDislikeInteractionCallback(new DislikeCallback(adController, adContainer));
                    }
                    dislikeView.setOnClickListener(new DislikeClickListener(adController, dislikeDialog));
                }
                ArrayList<View> imageViews = new ArrayList<>();
                // Only the first image in the list is displayed, and only if it is valid;
                // otherwise imageViews stays empty.
                if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
                    TTImage image = nativeAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageView imageView = (ImageView) adView.findViewById(R.id.iv_native_image);
                        imageViews.add(imageView);
                        // Glide is given the application context, so the image load is tied to the
                        // application's lifecycle rather than this activity's.
                        Glide.with(adView.getContext().getApplicationContext()).load(image.getImageUrl()).into(imageView);
                    }
                }
                TTImage icon = nativeAd.getIcon();
                if (icon != null && icon.isValid()) {
                    ImageView iconView = (ImageView) adView.findViewById(R.id.iv_native_icon);
                    Glide.with(adView.getContext().getApplicationContext()).load(icon.getImageUrl()).into(iconView);
                }
                Button button = (Button) adView.findViewById(R.id.btn_native_creative);
                // The interaction type decides the call-to-action button. Types 2 and 3 show one
                // fixed label and type 5 another. Type 4 gives the SDK an activity for downloads
                // and binds the button to download progress through ButtonDownloadListener. Any
                // other value hides the button.
                int interactionType = nativeAd.getInteractionType();
                if (interactionType != 2 && interactionType != 3) {
                    if (interactionType != 4) {
                        if (interactionType != 5) {
                            button.setVisibility(View.GONE);
                        } else {
                            button.setVisibility(View.VISIBLE);
                            button.setText("\u7acb\u5373\u62e8\u6253");
                        }
                    } else {
                        Activity downloadActivity = WatcherHolder.instance.getTopActivity();
                        if (downloadActivity != null) {
                            nativeAd.setActivityForDownloadApp(downloadActivity);
                        }
                        button.setVisibility(View.VISIBLE);
                        nativeAd.setDownloadListener(new DownloadButtonBinder.ButtonDownloadListener(button));
                    }
                } else {
                    button.setVisibility(View.VISIBLE);
                    button.setText("\u67e5\u770b\u8be6\u60c5");
                }
                // The whole ad view is registered as the clickable area, and the button alone as
                // the creative view.
                ArrayList<View> clickViews = new ArrayList<>();
                clickViews.add(adView);
                ArrayList<View> creativeViews = new ArrayList<>();
                ((ImageView) adView.findViewById(R.id.iv_native_ad_logo)).setImageBitmap(nativeAd.getAdLogo());
                creativeViews.add(button);
                nativeAd.registerViewForInteraction((ViewGroup) adView, imageViews, clickViews, creativeViews, dislikeView, new NativeAdInteractionListener(adController));
            }
            // Marks the loaded ad as consumed.
            NativeAdLoader.used = true;
            // The compact layout is applied only once. Icon width and height scale to 75%, and the
            // gap to 0.75 × 0.25 = 18.75% of its old value; for example, a 40 px gap becomes
            // round(7.5) = 8. The top margin is removed.
            if (!mBootAnimView.compact) {
                mBootAnimView.compact = true;
                mBootAnimView.iconWidth = Math.round(mBootAnimView.iconWidth * 0.75f);
                mBootAnimView.iconHeight = Math.round(mBootAnimView.iconHeight * 0.75f);
                mBootAnimView.iconGap = Math.round(mBootAnimView.iconGap * 0.75f * 0.25f);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBootAnimView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = 0;
                }
                BoostResult layoutResult = mBootAnimView.result;
                // For a failed result, the compact layout hides the size readout and shows the
                // boosted string as the title.
                if (layoutResult != null && !layoutResult.success) {
                    mBootAnimView.numberText.setVisibility(View.GONE);
                    mBootAnimView.titleText.setText(R.string.boosted);
                }
                mBootAnimView.requestLayout();
                mBootAnimView.applyCompactLayout();
            }
            adShown = true;
        }
    }
}
