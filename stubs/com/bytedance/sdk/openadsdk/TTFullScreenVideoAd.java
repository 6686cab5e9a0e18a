// Stand-in for the Pangle (ByteDance open ad SDK) full-screen video ad interface (the stand-in
// SDK never delivers one); only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showFullScreenVideoAd(Activity activity);
}
