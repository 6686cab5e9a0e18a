/*
 * Connects AlbumListActivity's annotated fields to views in the given layout and routes clicks on
 * the grant button to onGrantClick. The constructor fails through Utils when a required view is
 * missing. unbind clears the fields and the click listener, and it may run only once.
 */
package com.briviren.torderia.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlbumListActivity_ViewBinding implements Unbinder {
    public AlbumListActivity target;
    /**
     * The grant button, kept so unbind can remove its listener.
     */
    public View view;

    public AlbumListActivity_ViewBinding(final AlbumListActivity target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mPermissionLayout = Utils.findRequiredView(source, R.id.permission_layout, "field 'mPermissionLayout'");
        view = Utils.findRequiredView(source, R.id.grant, "method 'onGrantClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGrantClick();
            }
        });
    }

    @Override
    public void unbind() {
        AlbumListActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mPermissionLayout = null;
        view.setOnClickListener(null);
        view = null;
    }
}
