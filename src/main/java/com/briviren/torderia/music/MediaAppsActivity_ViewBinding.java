/*
 * Binds MediaAppsActivity's list and loading views from an inflated layout by id, throwing if
 * either is missing. unbind nulls both fields.
 */
package com.briviren.torderia.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.Utils;

public class MediaAppsActivity_ViewBinding implements Unbinder {
    public MediaAppsActivity target;

    public MediaAppsActivity_ViewBinding(MediaAppsActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        MediaAppsActivity target = this.target;
        // A second call throws, because the first sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
    }
}
