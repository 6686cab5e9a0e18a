/*
 * Wires LongShotDebugActivity's recycler field to the view with id recycler when constructed, and
 * clears it on unbind. A second unbind throws because the target reference is nulled first.
 */
package com.briviren.torderia.longshot;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.Utils;

public class LongShotDebugActivity_ViewBinding implements Unbinder {
  public LongShotDebugActivity target;

  public LongShotDebugActivity_ViewBinding(LongShotDebugActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks a RecyclerView with this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LongShotDebugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
  }
}
