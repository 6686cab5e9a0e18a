/*
 * Connects MediaBrowserActivity's views from the layout and attaches two debounced click handlers.
 * Tapping the album name shows or hides the album-list panel with a slide-and-dim animation, and
 * tapping the selection area selects all items or clears the selection. Both handlers read the
 * activity's fields at click time rather than at binding time. unbind nulls every bound field,
 * detaches both listeners and throws if called twice.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.anim.Interpolators;
import app.util.system.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class MediaBrowserActivity_ViewBinding implements Unbinder {
  public MediaBrowserActivity target;

  /**
   * Kept so that unbind can detach the album-name listener.
   */
  public View albumNameClickView;

  public View selLayoutView;

  public MediaBrowserActivity_ViewBinding(final MediaBrowserActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", FrameLayout.class);
    View view;
    // One view serves both as mAlbumNameView and as the click target for the album toggle.
    view = Utils.findRequiredView(source, R.id.album_name, "field 'mAlbumNameView' and method 'onAlbumNameClick'");
    target.mAlbumNameView = Utils.castView(view, R.id.album_name, "field 'mAlbumNameView'", TextView.class);
    albumNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // 显示或隐藏相册列表
        MediaBrowserActivity activity = target;
        List<MediaSet> list = activity.mediaSets;
        // Nothing happens while no album list has been loaded.
        if (list != null && !list.isEmpty()) {
          if (activity.mMediaSetView.getVisibility() == View.VISIBLE) {
            activity.hideMediaSetView();
          } else {
            Animator animator = activity.showAnimator;
            // A show animation that is still running blocks a restart, so repeated taps do not
            // stack animations; the new set is stored in showAnimator for this check.
            if (animator == null || !animator.isRunning()) {
              activity.mMediaSetView.setVisibility(View.VISIBLE);
              FrameLayout mediaSetView = activity.mMediaSetView;
              // Slides the panel up from one panel height below its place to offset 0 while the
              // dim view fades to full alpha, both over 400 ms.
              ObjectAnimator translate = ObjectAnimator.ofFloat(mediaSetView, View.TRANSLATION_Y,
                      new float[]{mediaSetView.getHeight(), 0.0F});
              ObjectAnimator dim = ObjectAnimator.ofFloat(activity.mDimView, View.ALPHA,
                      new float[]{1.0F});
              AnimatorSet set = new AnimatorSet();
              set.setInterpolator(Interpolators.DEFAULT);
              set.setDuration(400L);
              set.playTogether(translate, dim);
              activity.showAnimator = set;
              set.start();
            }
          }
        }
      }
    });
    // Bound after the album listener is set, which is fine because that listener reads
    // mMediaSetView only when clicked.
    target.mMediaSetView = Utils.findRequiredViewAsType(source, R.id.set, "field 'mMediaSetView'", MediaSetView.class);
    target.mDimView = Utils.findRequiredView(source, R.id.dim, "field 'mDimView'");
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
    view = Utils.findRequiredView(source, R.id.sel_layout, "field 'mSelLayout' and method 'onSelLayoutClick'");
    target.mSelLayout = view;
    selLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // 已全选时取消全选，否则全选
        MediaBrowserActivity activity = target;
        // When every item is already selected, including the case of no items, the tap clears the
        // selection instead.
        if (activity.selectedCount == CollectionUtils.sizeOf(activity.items)) {
          activity.clearSelection();
        } else {
          // Selection is stored in both selectedCount and selectedMap, keyed by media url, and
          // in each item's selected flag.
          if ((activity.selectedCount = CollectionUtils.sizeOf(activity.items)) > 0) {
            List<MediaBrowserActivity.SelectableMedia> items = activity.items;
            if (items != null) {
              for (MediaBrowserActivity.SelectableMedia mediaItem : items) {
                activity.selectedMap.put(mediaItem.media.url, mediaItem);
              }
            }
          }
          activity.invalidateOptionsMenu();
          List<MediaBrowserActivity.SelectableMedia> items = activity.items;
          if (items != null) {
            Iterator<MediaBrowserActivity.SelectableMedia> iterator = items.iterator();
            while (iterator.hasNext()) {
              iterator.next().selected = true;
            }
          }
          // Visible holders are updated directly, and rows outside the visible range are re-bound
          // through range notifications. E.g. with 20 items and rows 3 to 8 visible, rows 0 to 2
          // are notified, rows 3 to 8 show their selection icon and hide their menu, and rows 9 to
          // 19 (start 9, count 11) are notified.
          int first = activity.layoutManager.findFirstVisibleItemPosition();
          int last = activity.layoutManager.findLastVisibleItemPosition();
          // No leading range exists when the first visible row is 0.
          if (first > 0) {
            activity.adapter.notifyItemRangeChanged(0, first);
          }
          for (; first <= last; first++) {
            RecyclerView.ViewHolder holder = activity.mListView.findViewHolderForAdapterPosition(first);
            if (holder instanceof MediaBrowserActivity.MediaViewHolder) {
              MediaBrowserActivity.MediaViewHolder mediaHolder = (MediaBrowserActivity.MediaViewHolder) holder;
              mediaHolder.selIconView.setVisibility(View.VISIBLE);
              mediaHolder.menuView.setVisibility(View.GONE);
            }
          }
          if (last < activity.adapter.getItemCount() - 1) {
            MediaBrowserActivity.MediaAdapter adapter = activity.adapter;
            adapter.notifyItemRangeChanged(last + 1, adapter.getItemCount() - last - 1);
          }
          activity.updateSelectionCount();
        }
      }
    });
    target.mSelTextView = Utils.findRequiredViewAsType(source, R.id.sel_text, "field 'mSelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLoadingView = null;
    target.mEmptyLayout = null;
    target.mAlbumNameView = null;
    target.mMediaSetView = null;
    target.mDimView = null;
    target.mToolBar = null;
    target.mSelLayout = null;
    target.mSelTextView = null;

    // Clearing the listeners stops the click handlers from holding the activity.
    albumNameClickView.setOnClickListener(null);
    albumNameClickView = null;
    selLayoutView.setOnClickListener(null);
    selLayoutView = null;
  }
}
