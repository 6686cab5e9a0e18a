/*
 * Removes the ad when the user picks a dislike reason by clearing the ad's container; cancelling
 * or refusing the dislike dialog changes nothing.
 */
package app.ads;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final ViewGroup container;

    public DislikeCallback(DownloadButtonBinder ddB, ViewGroup container){
        this.container = container;
    }
    @Override
    public void onSelected(int i, String s) {
        // Removing every child drops the ad view at once, so the dislike takes effect even though
        // no other cleanup runs here.
        container.removeAllViews();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }
}
