package com.briviren.torderia.longshot;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import f.b.c_2;

/**
 * Sets target.mRecyclerView from the view with id recycler in source; the field must stay
 * accessible from this class.
 */
public class LongShotDebugActivity_ViewBinding implements Unbinder {
  public LongShotDebugActivity target;

  public LongShotDebugActivity_ViewBinding(LongShotDebugActivity target, View source) {
    this.target = target;

    target.mRecyclerView = c_2.c(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }
}
