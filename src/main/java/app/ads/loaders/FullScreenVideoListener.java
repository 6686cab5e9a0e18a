/*
 * Receives the SDK's result for a full-screen video request started by FullScreenVideoLoader and
 * writes it into that loader's static fields. A successful load stores the ad, stamps its load
 * time and clears the loading and refresh flags. It also attaches listeners that track show and
 * click events. The cache callback later marks the video as cached, and an error only clears the
 * loading flag.
 */
package app.ads.loaders;

import app.action.ActionHelper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public final class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {

    /**
     * Clearing loading first lets a later load() call start a new request, and loadedAt starts the
     * loader's 30-minute expiry from this moment.
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        FullScreenVideoLoader.loading = false;
        FullScreenVideoLoader.loadedAt = System.currentTimeMillis();
        FullScreenVideoLoader.videoAd = ad;
        // Reset for each new ad so a cached flag left by the previous ad does not carry over;
        // onFullScreenVideoCached sets it again once this ad's video is cached.
        FullScreenVideoLoader.cached = false;
        FullScreenVideoLoader.needsRefresh = false;
        // Only the show and the video bar click are recorded; close, completion and skip callbacks
        // do nothing.
        FullScreenVideoLoader.videoAd.setFullScreenVideoAdInteractionListener(
                new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        ActionHelper.trackEvent("boost_video_ad_show",null);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        ActionHelper.trackEvent("boost_video_ad_click",null);
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
        // Every download callback is empty, so downloads started from this ad change no state
        // here.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * The SDK calls this after the ad has loaded, once its video is stored locally.
     */
    @Override
    public void onFullScreenVideoCached() {
        FullScreenVideoLoader.cached = true;
    }

    /**
     * The previously held ad, if any, and its load time stay as they were, so isReady() still
     * reflects the older ad.
     */
    @Override
    public void onError(int code, String msg) {
        FullScreenVideoLoader.loading = false;
        // 加载错误
    }
}
