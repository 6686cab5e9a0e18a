package com.briviren.torderia.family;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.widget.RetryLoadingLayout;

import f.b.c_2;

public class BrivirenAcivity_ViewBinding implements Unbinder {
    public BrivirenAcivity target;

    public BrivirenAcivity_ViewBinding(BrivirenAcivity target, View source) {
        this.target = target;

        target.mRecyclerView = c_2.c(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mRetryLoadingLayout = c_2.c(source, R.id.retry_loading, "field 'mRetryLoadingLayout'", RetryLoadingLayout.class);
    }

    @Override
    public void unbind() {
    }

}
