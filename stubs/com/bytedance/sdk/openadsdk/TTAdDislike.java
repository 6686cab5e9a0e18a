// Stand-in for the Pangle (ByteDance open ad SDK) dislike dialog interface (only obtained from an
// ad, which the stand-in SDK never delivers).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }

    void showDislikeDialog();

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);
}
