/*
 * Handles the ad SDK's splash ad load for the splash activity. Every load outcome sets adLoadDone;
 * an error, a timeout, a null ad, a null view or a finishing activity calls TouchActivity.proceed
 * right away. A shown ad instead ends the screen through its skip or time-over callbacks, which
 * call onSplashEnd and then finish. A nested listener logs clicks and shows and sends them as
 * analytics events, and for interaction type 4 a download listener logs download progress.
 */
package app.splash;

import android.view.View;

import com.briviren.ui.TouchActivity;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/* 开屏广告回调 */
public class SplashAdLoadListener implements TTAdNative.SplashAdListener {
    public final TouchActivity activity;

    public SplashAdLoadListener(TouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        TouchActivity activity = this.activity;
        activity.logger.log("loadSplashAd onError,code=" + code + ",message=" + message);
        // adLoadDone is set before proceed is called, in the same order as in the other two load
        // outcomes.
        activity.adLoadDone = true;
        TouchActivity.proceed(activity);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        TouchActivity activity = this.activity;
        activity.logger.log("loadSplashAd onSplashAdLoad,ad=" + ad);
        activity.adLoadDone = true;
        if (ad == null) {
            TouchActivity.proceed(activity);
            return;
        }
        View adView = ad.getSplashView();
        // The view is attached only while the activity is not finishing; with no view, or a
        // finishing activity, proceed is called instead.
        if (adView == null || this.activity.isFinishing()) {
            TouchActivity.proceed(this.activity);
        } else {
            // Earlier children are removed so the container holds only this ad's view.
            this.activity.splashContainer.removeAllViews();
            this.activity.splashContainer.addView(adView);
        }

        /* 设置广告事件监听 */
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                activity.logger.log("TTSplashAd onAdClicked");
                // Clicks and shows are both logged and counted as analytics events, whereas
                // download events below are only logged.
                activity.analytics.onEvent("splashAdClick");
            }

            @Override
            public void onAdShow(View view, int type) {
                activity.logger.log("TTSplashAd onAdShow");
                activity.analytics.onEvent("splashAdShow");
            }

            @Override
            public void onAdSkip() {
                // Skip and time-over share one ending: onSplashEnd on the ad helper, then finish.
                activity.logger.log("TTSplashAd onAdSkip");
                activity.adHelper.onSplashEnd(activity);
                activity.finish();
            }

            @Override
            public void onAdTimeOver() {
                activity.logger.log("TTSplashAd onAdTimeOver");
                activity.adHelper.onSplashEnd(activity);
                activity.finish();
            }
        });

        /* 监听下载事件 */
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                // onDownloadActive can fire many times during one download; this flag limits the
                // progress log to the first call for this ad.
                public boolean loggedDownloading = false;

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!loggedDownloading) {
                        activity.logger.log("TTSplashAd 下载中...");
                        loggedDownloading = true;
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    activity.logger.log("TTSplashAd onDownloadFailed");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    activity.logger.log("TTSplashAd onDownloadFinished");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    activity.logger.log("TTSplashAd onDownloadPaused");
                }

                @Override
                public void onIdle() {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    activity.logger.log("TTSplashAd onInstalled");
                }
            });
        }
    }

    @Override
    public void onTimeout() {
        TouchActivity activity = this.activity;
        activity.logger.log("loadSplashAd onTimeout");
        activity.adLoadDone = true;
        TouchActivity.proceed(activity);
    }
}
