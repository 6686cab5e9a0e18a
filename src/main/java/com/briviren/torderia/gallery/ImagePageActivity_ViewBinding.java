/*
 * Connects ImagePageActivity's pager and loading views from the layout, failing if either id is
 * missing; unbind nulls both fields and may be called only once.
 */
package com.briviren.torderia.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.Utils;

public class ImagePageActivity_ViewBinding implements Unbinder {
  public ImagePageActivity target;

  public ImagePageActivity_ViewBinding(ImagePageActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    ImagePageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mLoadingView = null;
  }
}
