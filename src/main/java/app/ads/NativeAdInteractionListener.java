/*
 * Reports native ad shows and creative clicks to the analytics helper under fixed event names; a
 * null ad is ignored, and a plain ad click reads the title but records no event.
 */
package app.ads;

import android.view.View;

import app.action.ActionHelper;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public  class NativeAdInteractionListener implements TTNativeAd.AdInteractionListener{

    public NativeAdInteractionListener(DownloadButtonBinder ddB){
    }

    /**
     * Tracks only clicks on the creative area, under the event name for a native ad click.
     */
    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (ad != null) {
            ad.getTitle();
            ActionHelper.trackEvent("boost_native_ad_click",null);
        }
    }

    /**
     * Runs each time the SDK reports the ad as displayed, and records one show event per call.
     */
    @Override
    public void onAdShow(TTNativeAd ad) {
        if (ad != null) {
            ad.getTitle();
            ActionHelper.trackEvent("boost_native_ad_show",null);
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        if (ad != null) {
            ad.getTitle();
        }
    }
}
