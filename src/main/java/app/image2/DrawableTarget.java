/*
 * Sends a Glide load to a view's background instead of an ImageView's image. The callback runs
 * only on success, after the background is set, and may be null.
 */
package app.image2;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that sets the loaded drawable as the view's background, then calls the callback.
 */
public class DrawableTarget extends CustomViewTarget<View, Drawable> {
    public final Callback callback;

    public DrawableTarget(View view, Callback callback) {
        super(view);
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        view.setBackground(resource);
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * A failed load changes neither the background nor the callback, so onComplete never runs
     * after a failure.
     */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    /**
     * When Glide clears the request, the last background stays on the view; nothing is reset here.
     */
    @Override
    protected void onResourceCleared(Drawable placeholder) {
    }
}
