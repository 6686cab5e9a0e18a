/*
 * Connects a GalleryFragment to the views found under a source view: it fills the fragment's view
 * fields and wires a select-all toggle onto sel_layout. unbind reverses this by clearing every
 * field and removing the click listener. It may run only once per binding.
 */
package com.briviren.torderia.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.torderia.cn.R;

import app.util.system.CollectionUtils;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GalleryFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public GalleryFragment target;

    /**
     * The selection layout is kept here, apart from the fragment's own field, so that unbind can
     * still reach it to remove its listener after it has cleared the fragment's reference.
     */
    public View selLayoutView;

    public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
        this.target = target;

        target.mAlbumRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_recycler, "field 'mAlbumRecyclerView'", RecyclerView.class);
        target.mGridRecyclerView = Utils.findRequiredViewAsType(source, R.id.grid_recycler, "field 'mGridRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
        View view;
        // The description string names both the field and the click method, so a missing view
        // gives an error that mentions both.
        view = Utils.findRequiredView(source, R.id.sel_layout, "field 'mSelLayout' and method 'onSelLayoutClick'");
        target.mSelLayout = view;
        selLayoutView = view;
        // A debouncing listener swallows rapid repeat clicks, so one tap cannot toggle the
        // selection twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                // All items count as selected when the selected count equals the number of albums.
                // With 5 of 5 selected, a tap clears the selection; with 3 of 5, it selects all.
                // With 0 albums and 0 selected, it also clears.
                boolean isAllSelected = target.selectedCount == CollectionUtils.sizeOf(target.albums);
                if (isAllSelected) {
                    target.clearSelection();
                } else {
                    target.selectAllItems();
                }
            }
        });
        target.mSelTextView = Utils.findRequiredViewAsType(source, R.id.sel_text, "field 'mSelTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        GalleryFragment target = this.target;
        // A binding cannot be cleared twice; a second call fails here before anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlbumRecyclerView = null;
        target.mGridRecyclerView = null;
        target.mEmptyView = null;
        target.mLoadingView = null;
        target.mToolBar = null;
        target.mSelLayout = null;
        target.mSelTextView = null;

        // Removing the listener drops the callback that captures the fragment, so the view no
        // longer keeps the fragment reachable.
        selLayoutView.setOnClickListener(null);
        selLayoutView = null;
    }
}
