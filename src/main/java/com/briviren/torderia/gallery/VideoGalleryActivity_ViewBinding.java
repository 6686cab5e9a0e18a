/*
 * Connects a VideoGalleryActivity to its inflated layout. The constructor finds the pager and the
 * loading view under the given root, fails if either is missing, and stores them on the activity's
 * fields. unbind clears those fields again.
 */
package com.briviren.torderia.gallery;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.Utils;

public class VideoGalleryActivity_ViewBinding implements Unbinder {
    public VideoGalleryActivity target;

    public VideoGalleryActivity_ViewBinding(VideoGalleryActivity target, View source) {
        this.target = target;

        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager2.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        VideoGalleryActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mLoadingView = null;
    }
}
