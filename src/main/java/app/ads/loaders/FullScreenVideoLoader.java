/*
 * Holds at most one full-screen video ad in static fields and decides when a new one must be
 * requested. load() asks the SDK for an ad only when none is held, the held one is older than 30
 * minutes, or needsRefresh is set. FullScreenVideoListener fills in the result and clears the
 * loading flag on success or error.
 */
package app.ads.loaders;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.concurrent.TimeUnit;

public class FullScreenVideoLoader {

    public static TTFullScreenVideoAd videoAd;
    public static volatile boolean loading;
    public static volatile boolean needsRefresh;
    public static volatile boolean cached;
    public static long loadedAt;
    /**
     * 30 minutes is 1,800,000 ms; an ad loaded at time t counts as expired from t plus 1,800,001
     * ms.
     */
    public static final long cacheDuration = TimeUnit.MINUTES.toMillis(30);

    /**
     * loadedAt starts at 0, so before the first successful load this returns true.
     */
    public static boolean isExpired() {
        return System.currentTimeMillis() - loadedAt > cacheDuration;
    }

    /**
     * Does not look at the cached flag, so an ad can be reported ready before its video has been
     * cached.
     */
    public static boolean isReady() {
        return videoAd != null && !isExpired();
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Returns at once when the held ad is still fresh or a request is already running, so repeated
     * calls send at most one request at a time.
     */
    public static void load(Activity activity) {
        if(videoAd == null || isExpired() || needsRefresh){
            if(loading){
                return;
            }
            // Set before the request is sent; only FullScreenVideoListener clears it, in its load
            // and error callbacks.
            loading = true;
        }else{
            return ;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945732290")    //广告位id
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // A new listener is made per request, but it writes into this class's static fields.
        ttAdNative.loadFullScreenVideoAd(adSlot,new FullScreenVideoListener());
    }
}
