package com.briviren.torderia.gallery;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.MediaSetView;
import com.briviren.torderia.cn.R;

import f.b.b;
import f.b.c_2;

import app.toolkit.lib.common.anim.Interpolators;
import app.toolkit.main.support.collection.ListUtils;

import java.util.Iterator;
import java.util.List;

public class MediaBrowserActivity_ViewBinding implements Unbinder {
  public MediaBrowserActivity target;

  public View albumNameClickView;

  public View selLayoutView;

  public MediaBrowserActivity_ViewBinding(final MediaBrowserActivity target, View source) {
    this.target = target;

    target.mListView = c_2.c(source, android.R.id.list, "field 'mListView'", RecyclerView.class);
    target.mLoadingView = c_2.b(source, R.id.loading, "field 'mLoadingView'");
    target.mEmptyLayout = c_2.c(source, R.id.empty_layout, "field 'mEmptyLayout'", FrameLayout.class);
    View view;
    view = c_2.b(source, R.id.album_name, "field 'mAlbumNameView' and method 'onAlbumNameClick'");
    target.mAlbumNameView = c_2.a(view, R.id.album_name, "field 'mAlbumNameView'", TextView.class);
    albumNameClickView = view;
    // The album list only opens when there are media sets. Clicks are ignored while the previous
    // animation is still running.
    view.setOnClickListener(new b() {
      @Override
      public void a(View view) {
        // 显示或隐藏相册列表
        MediaBrowserActivity activity = target;
        List<MediaSet> list = activity.mediaSets;
        if (list != null && !list.isEmpty()) {
          if (activity.mMediaSetView.getVisibility() == View.VISIBLE) {
            activity.hideMediaSetView();
          } else {
            Animator animator = activity.mediaSetAnimator;
            if (animator == null || !animator.isRunning()) {
              activity.mMediaSetView.setVisibility(View.VISIBLE);
              FrameLayout mediaSetView = activity.mMediaSetView;
              // The list slides up from one full height below its position to its position, while
              // the dim view fades in to full opacity, over 400 ms.
              ObjectAnimator translate = ObjectAnimator.ofFloat(mediaSetView, View.TRANSLATION_Y,
                      new float[]{mediaSetView.getHeight(), 0.0F});
              ObjectAnimator dim = ObjectAnimator.ofFloat(activity.mDimView, View.ALPHA,
                      new float[]{1.0F});
              AnimatorSet set = new AnimatorSet();
              set.setInterpolator(Interpolators.DEFAULT);
              set.setDuration(400L);
              set.playTogether(translate, dim);
              activity.mediaSetAnimator = set;
              set.start();
            }
          }
        }
      }
    });
    target.mMediaSetView = c_2.c(source, R.id.set, "field 'mMediaSetView'", MediaSetView.class);
    target.mDimView = c_2.b(source, R.id.dim, "field 'mDimView'");
    target.mToolBar = c_2.c(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
    view = c_2.b(source, R.id.sel_layout, "field 'mSelLayout' and method 'onSelLayoutClick'");
    target.mSelLayout = view;
    selLayoutView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View view) {
        // 已全选时取消全选，否则全选
        MediaBrowserActivity activity = target;
        // If every item is already selected, this clears the selection. Otherwise it selects all
        // items. An empty or null list counts as size 0.
        if (activity.selectedCount == ListUtils.sizeOf(activity.mediaItems)) {
          activity.unselectAll();
        } else {
          // Selection is stored in both selectedCount and selectedItems, keyed by media path, and
          // in each item's selected flag.
          if ((activity.selectedCount = ListUtils.sizeOf(activity.mediaItems)) > 0) {
            List<MediaBrowserActivity.MediaItem> items = activity.mediaItems;
            if (items != null) {
              for (MediaBrowserActivity.MediaItem mediaItem : items) {
                activity.selectedItems.put(mediaItem.media.path, mediaItem);
              }
            }
          }
          activity.invalidateOptionsMenu();
          List<MediaBrowserActivity.MediaItem> items = activity.mediaItems;
          if (items != null) {
            Iterator<MediaBrowserActivity.MediaItem> iterator = items.iterator();
            while (iterator.hasNext()) {
              iterator.next().selected = true;
            }
          }
          int first = activity.layoutManager.m1();
          int last = activity.layoutManager.o1();
          // Only holders in the first..last range are updated directly here.
          for (; first <= last; first++) {
            RecyclerView.ViewHolder holder = activity.mListView.F(first);
            if (holder instanceof MediaBrowserActivity.MediaViewHolder) {
              MediaBrowserActivity.MediaViewHolder mediaHolder = (MediaBrowserActivity.MediaViewHolder) holder;
              mediaHolder.checkView.setVisibility(View.VISIBLE);
              mediaHolder.overlayView.setVisibility(View.GONE);
            }
          }
          // This covers positions after last, e.g. last 9 with 30 entries gives start 10 and count
          // 20.
          if (last < activity.adapter.c() - 1) {
            MediaBrowserActivity.MediaAdapter adapter = activity.adapter;
            adapter.f(last + 1, adapter.c() - last - 1);
          }
          activity.updateSelText();
        }
      }
    });
    target.mSelTextView = c_2.c(source, R.id.sel_text, "field 'mSelTextView'", TextView.class);
  }
}
