/*
 * Binds an AppChooseActivity to its layout. It finds the RecyclerView with the platform list id
 * and the loading view, requires both, and stores them on the activity. unbind clears them, and a
 * second unbind throws because target is already null.
 */
package com.briviren.torderia.hover;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.Utils;

public class AppChooseActivity_ViewBinding implements Unbinder {
  public AppChooseActivity target;

  public AppChooseActivity_ViewBinding(AppChooseActivity target, View source) {
    this.target = target;

    target.mAppGrid = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mAppGrid'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    AppChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mAppGrid = null;
    target.mLoadingView = null;
  }
}
