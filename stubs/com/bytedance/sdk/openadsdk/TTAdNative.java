// Stand-in for the Pangle (ByteDance open ad SDK) TTAdNative. No ad network is behind it: every
// load answers at once with onError(NO_AD, "no ad").
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {

    public static final int NO_AD = 20001;

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    /**
     * The timeout argument is never used, so onTimeout is never called here, and onError runs
     * before this method returns; Pangle's loader calls back later.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }
}
