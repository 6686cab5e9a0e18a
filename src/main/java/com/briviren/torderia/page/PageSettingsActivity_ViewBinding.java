/*
 * Finds the view with id android.R.id.list in the given source view and assigns it to
 * PageSettingsActivity's mRecyclerView as a RecyclerView; unbind clears both that field and the
 * reference to the activity.
 */
package com.briviren.torderia.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PageSettingsActivity_ViewBinding implements Unbinder {
  public PageSettingsActivity target;

  public PageSettingsActivity_ViewBinding(PageSettingsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PageSettingsActivity target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
  }
}
