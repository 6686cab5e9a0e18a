// Stand-in for the Pangle (ByteDance open ad SDK) native ad interface (the stand-in SDK never
// delivers one); only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpressAd);
    }

    String getTitle();

    String getDescription();

    TTImage getIcon();

    List<TTImage> getImageList();

    int getInteractionType();

    Bitmap getAdLogo();

    TTAdDislike getDislikeDialog(Activity activity);

    void setActivityForDownloadApp(Activity activity);

    void setDownloadListener(TTAppDownloadListener listener);

    void setExpressRenderListener(ExpressRenderListener listener);

    void render();

    void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews,
            List<View> creativeViews, View dislikeView, AdInteractionListener listener);
}
