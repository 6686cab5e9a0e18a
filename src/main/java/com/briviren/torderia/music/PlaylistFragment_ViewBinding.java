package com.briviren.torderia.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import app.binding.ViewFinder;

public class PlaylistFragment_ViewBinding implements Unbinder {
    public PlaylistFragment target;

    public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
        this.target = target;

        // Both lookups are required; the list is found under the platform id android.R.id.list,
        // not an app id.
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = ViewFinder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    }
}
