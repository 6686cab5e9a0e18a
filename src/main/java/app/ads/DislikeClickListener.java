/*
 * Opens the ad SDK's dislike dialog when the user clicks the bound view, and does nothing if no
 * dislike object was supplied.
 */
package app.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeClickListener implements View.OnClickListener {
    public final TTAdDislike dislike;

    public  DislikeClickListener(DownloadButtonBinder ddB, TTAdDislike ttAdDislike){
        this.dislike = ttAdDislike;
    }


    @Override
    public void onClick(View view) {
        if (dislike != null) {
            dislike.showDislikeDialog();
        }
    }
}
