/*
 * Binds BrivirenAcivity's recycler and retry-loading fields by finding R.id.recycler and
 * R.id.retry_loading in the source view. The lookup fails with the quoted field name if either
 * view is missing or has the wrong type. unbind does nothing, so the fields keep their views.
 */
package com.briviren.torderia.family;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.widget.RetryLoadingLayout;

import butterknife.internal.Utils;

public class BrivirenAcivity_ViewBinding implements Unbinder {
    public BrivirenAcivity target;

    public BrivirenAcivity_ViewBinding(BrivirenAcivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mRetryLoadingLayout = Utils.findRequiredViewAsType(source, R.id.retry_loading, "field 'mRetryLoadingLayout'", RetryLoadingLayout.class);
    }

    @Override
    public void unbind() {
    }

}
