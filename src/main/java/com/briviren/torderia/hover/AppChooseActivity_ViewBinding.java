package com.briviren.torderia.hover;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import f.b.c_2;

/**
 * Binding for AppChooseActivity. The grid is found under the platform id android.R.id.list, and
 * the loading view under R.id.loading.
 */
public class AppChooseActivity_ViewBinding implements Unbinder {
  public AppChooseActivity target;

  public AppChooseActivity_ViewBinding(AppChooseActivity target, View source) {
    this.target = target;

    target.mAppGrid = c_2.c(source, android.R.id.list, "field 'mAppGrid'", RecyclerView.class);
    target.mLoadingView = c_2.b(source, R.id.loading, "field 'mLoadingView'");
  }
}
