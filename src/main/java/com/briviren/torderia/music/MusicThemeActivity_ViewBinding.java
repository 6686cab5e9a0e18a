/*
 * Wires MusicThemeActivity's views in the style of ButterKnife's generated bindings: the
 * constructor finds five required views by id, assigns them to the activity's fields and keeps the
 * unread layout so its click listener can be removed later. Clicking that layout opens the local
 * media picker with request code 1, which the activity's onActivityResult handles by cropping the
 * pick. unbind clears every field once; a second call throws.
 */
package com.briviren.torderia.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.lib.common.mediapicker.LocalMediaPickerActivity;
import com.briviren.lib.common.mediapicker.PickParams;
import com.briviren.lib.common.unread.UnReadLayout;
import com.briviren.lib.common.viewpager.ViewPager;
import com.briviren.torderia.cn.R;

import app.ui.pager.listener.ViewPagerIndicator;

public class MusicThemeActivity_ViewBinding implements Unbinder {
  public MusicThemeActivity target;

  public View viewUnread;

  public MusicThemeActivity_ViewBinding(final MusicThemeActivity target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", ViewPagerIndicator.class);
    view = Utils.findRequiredView(source, R.id.unread, "field 'mUnReadLayout' and method 'onCustomClick'");
    target.mUnReadLayout = Utils.castView(view, R.id.unread, "field 'mUnReadLayout'", UnReadLayout.class);
    viewUnread = view;
    // The debouncing listener drops a click that comes right after another, so a double tap starts
    // the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          // pick one photo as custom background
          PickParams.Builder builder = new PickParams.Builder();
          // Only one photo can be picked, matching onActivityResult reading element 0 of the
          // result.
          builder.maxCount = 1;
          builder.multiple = true;
          target.startActivityForResult(LocalMediaPickerActivity.createIntent(target, new PickParams(builder)), 1);
      }
    });
    target.mCusView = Utils.findRequiredViewAsType(source, R.id.custom, "field 'mCusView'", ImageView.class);
    target.mDimAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.alpha_bar, "field 'mDimAlphaSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    MusicThemeActivity target = this.target;
    // target doubles as the bound flag and is nulled before the fields, so a repeat call fails at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mPageIndicator = null;
    target.mUnReadLayout = null;
    target.mCusView = null;
    target.mDimAlphaSeekBar = null;

    viewUnread.setOnClickListener(null);
    viewUnread = null;
  }
}
