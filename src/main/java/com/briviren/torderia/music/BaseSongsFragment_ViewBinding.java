/*
 * Binds BaseSongsFragment's list, loading, empty and permission views from an inflated layout by
 * id, and makes the grant button ask for storage write permission. Each lookup throws if its id is
 * missing from the layout. unbind nulls the fragment's view fields and may run only once.
 */
package com.briviren.torderia.music;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseSongsFragment_ViewBinding implements Unbinder {
    public BaseSongsFragment target;

    public View grantView;

    public BaseSongsFragment_ViewBinding(final BaseSongsFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
        target.mPermissionLayout = Utils.findRequiredView(source, R.id.permission_layout, "field 'mPermissionLayout'");
        // The text names the click handler so a missing grant view gets a readable error message.
        view = Utils.findRequiredView(source, R.id.grant, "method 'onGrantClick'");
        grantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both flags are written before requestPermissions, so storagePermissionRequested
                // holds the rationale answer from before the dialog opens; request code 1
                // identifies this request in the result callback.
                target.awaitingPermissionResult = true;
                target.storagePermissionRequested = target.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
                target.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            }
        });
    }

    @Override
    public void unbind() {
        BaseSongsFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
        target.mPermissionLayout = null;
    }
}
