/*
 * Binds a PlaylistFragment's list and loading views from an inflated view hierarchy and releases
 * them on unbind. The constructor finds both views by id and stores them on the target.
 */
package com.briviren.torderia.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.Utils;

public class PlaylistFragment_ViewBinding implements Unbinder {
    public PlaylistFragment target;

    public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        PlaylistFragment target = this.target;
        // Unbind may run only once: the first call nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
    }
}
