package com.briviren.torderia.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import f.b.c_2;

public class ImagePageActivity_ViewBinding implements Unbinder {
  public ImagePageActivity target;

  /**
   * Both views must exist in the layout that was inflated before binding.
   */
  public ImagePageActivity_ViewBinding(ImagePageActivity target, View source) {
    this.target = target;

    target.mPager = c_2.c(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mLoadingView = c_2.b(source, R.id.loading, "field 'mLoadingView'");
  }
}
