/*
 * Requests native ads from the SDK one at a time and keeps the result only after it has rendered.
 * load() returns early unless a new ad is needed and no request is running. The load callback
 * clears the loading flag and stamps the load time, then renders the first ad. The render callback
 * stores that ad and marks it unused. Every field is static, so all callers share one ad.
 */
package app.ads.loaders;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds at most one rendered native ad in static state. It is reloaded once used or older than 30
 * minutes.
 */
public class NativeAdLoader{

    /**
     * True from the moment a request is sent until the SDK answers with either a list or an error.
     */
    public static volatile boolean loading;
    /**
     * Replaced only by the render callback, so an ad that loads but never renders leaves the
     * previous ad here.
     */
    public static TTNativeAd nativeAd;
    public static volatile long loadedAt;
    /**
     * Cleared when a new ad renders; while true, the next load() requests a replacement even if
     * the ad is still fresh.
     */
    public static volatile boolean used;
    public static final long cacheDuration = TimeUnit.MINUTES.toMillis(30);


    public static void load(Context context){
        // Loads only when no ad is held, it was used, or it has expired. The loading flag blocks
        // overlapping requests.
        if(nativeAd == null || used || System.currentTimeMillis() - loadedAt > cacheDuration){
            if(loading){
                return ;
            }
            loading = true;

        }else{
            return ;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945732300") //广告位id
                .setImageAcceptedSize(600, 140)
                .supportRenderControl()
                .setExpressViewAcceptedSize(350, 300) //期望模板广告view的size,单位dp
                .setNativeAdType(1)
                .setAdCount(1)    //请求广告数量为1
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadNativeAd(adSlot,new TTAdNative.NativeAdListener(){
            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Cleared before the list is checked, so an empty result does not block the next
                // load() call.
                loading = false;
                if (list.isEmpty()) {
                    return;
                }
                // setAdCount(1) asks for one ad, so only the first entry is used.
                TTNativeAd ad = list.get(0);
                if(ad == null){
                    return ;
                }
                // Stamped before rendering, so the 30-minute window counts from the load. Even if
                // rendering never finishes, the held ad then looks fresh until that window ends.
                loadedAt = System.currentTimeMillis();
                // The ad is published only once its express view has rendered, so readers of
                // nativeAd never see an unrendered ad.
                ad.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height, boolean isExpressAd) {
                        used = false;
                        nativeAd = ad;
                    }
                });
                // Rendering must come after the listener is set, or the success callback that
                // stores the ad would be missed.
                ad.render();

            }

            // Clearing the flag lets the next load() retry; any ad already held stays in place.
            @Override
            public void onError(int code, String message) {
                loading = false;
            }
        });
    }
}
