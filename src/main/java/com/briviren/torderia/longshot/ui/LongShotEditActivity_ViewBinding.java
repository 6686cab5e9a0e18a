/*
 * Binds the activity's views and wires its five buttons, mostly to drive the thumbnail strip. Sort
 * opens the strip, filling it with view type 2 items that wrap the same LongShotItem objects as
 * the image list, or closes it if it is open. OK copies the strip's order back into the activity's
 * shot list and image adapter, but only when the activity is dirty. The auto merge and direction
 * buttons do nothing. unbind undoes all of this and may run only once.
 */
package com.briviren.torderia.longshot.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.ListItem;
import app.touch.main.longshot.model.LongShotItem;
import app.touch.main.longshot.ui.ItemDragCallback;
import app.touch.main.longshot.ui.ThumbSlideInRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every view it wires so unbind can remove its click listener.
 */
public class LongShotEditActivity_ViewBinding implements Unbinder {
  public LongShotEditActivity target;

  public View autoMergeView;

  public View sortView;

  public View thumbCloseView;

  public View thumbOkView;

  public View directionView;

  public LongShotEditActivity_ViewBinding(final LongShotEditActivity target, View source) {
    this.target = target;

    View view;
    target.mImageRecycler = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'mImageRecycler'", RecyclerView.class);
    target.mThumbRecycler = Utils.findRequiredViewAsType(source, R.id.thumb_list, "field 'mThumbRecycler'", RecyclerView.class);
    target.mThumbLayout = Utils.findRequiredView(source, R.id.thumb_layout, "field 'mThumbLayout'");
    view = Utils.findRequiredView(source, R.id.auto_merge, "method 'onAutoMergeClick'");
    autoMergeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // auto merge has no action
      }
    });
    view = Utils.findRequiredView(source, R.id.sort, "method 'onSortClick'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Sort toggles the strip: if it is visible it hides it, otherwise it opens it when no
        // animation is running and there is at least one image.
        if (target.mThumbLayout.getVisibility() == View.VISIBLE) {
          target.hideThumbLayout();
        } else if (!target.isAnimating()) {
          List<ListItem> items = target.imageAdapter.getDataList();
          if (items != null && !items.isEmpty()) {
            // INVISIBLE lets the strip be laid out but not shown before the posted slide-in
            // runnable runs.
            target.mThumbLayout.setVisibility(View.INVISIBLE);
            // thumbnails share the image items, shown with the thumbnail view type
            ArrayList<ListItem> thumbs = new ArrayList<>(items.size());
            for (ListItem item : items) {
              thumbs.add(new ListItem(item.value, 2));
            }
            // The first open creates the adapter and attaches drag handling; later opens only
            // replace the adapter's data with a fresh copy of the current order.
            BaseRecyclerAdapter thumbAdapter = target.thumbAdapter;
            if (thumbAdapter == null) {
              LongShotEditActivity.EditAdapter adapter = target.thumbAdapter = target.new EditAdapter(thumbs);
              target.mThumbRecycler.setAdapter(adapter);
              ItemDragCallback callback = new ItemDragCallback(target, target.thumbAdapter);
              (target.dragHelper = new ItemTouchHelper(callback)).attachToRecyclerView(target.mThumbRecycler);
            } else {
              thumbAdapter.setDataList(thumbs);
            }
            target.mThumbLayout.post(new ThumbSlideInRunnable(target));
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.thumb_close, "method 'onThumbCloseClick'");
    thumbCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hideThumbLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.thumb_ok, "method 'onThumbOkClick'");
    thumbOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hideThumbLayout();
        // Without changes the strip just closes and the image list keeps its crops.
        if (target.dirty) {
          BaseRecyclerAdapter thumbAdapter = target.thumbAdapter;
          if (thumbAdapter != null) {
            List<ListItem> items = thumbAdapter.getDataList();
            // the saved image is stitched from target.items: it follows the strip too
            target.items.clear();
            if (items != null && !items.isEmpty()) {
              // apply the thumbnail order to the image list and reset the crop state
              ArrayList<ListItem> images = new ArrayList<>(items.size());
              for (int i = 0; i < items.size(); i++) {
                ListItem item = items.get(i);
                // The same ListItem objects move back into the image list, so their view type is
                // switched from thumbnail (2) back to image row (1).
                item.viewType = 1;
                LongShotItem shot = (LongShotItem) item.value;
                // As in onCreate, every shot except the new last one shows the op buttons.
                shot.selected = i != items.size() - 1;
                shot.topOffsets = null;
                shot.bottomOffsets = null;
                shot.visible = false;
                shot.cropped = false;
                shot.startY = -1;
                shot.endY = -1;
                shot.topCache = null;
                shot.bottomCache = null;
                shot.failed = false;
                images.add(item);
                target.items.add(shot);
              }
              target.imageAdapter.setDataList(images);
            } else {
              // When every thumbnail was deleted, both the image list and the shot list end up
              // empty.
              target.imageAdapter.setDataList(null);
            }
          }
          target.dirty = false;
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.direction, "method 'onDirectionClick'");
    directionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // direction has no action
      }
    });
  }

  @Override
  public void unbind() {
    LongShotEditActivity target = this.target;
    // A second unbind fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mImageRecycler = null;
    target.mThumbRecycler = null;
    target.mThumbLayout = null;
    autoMergeView.setOnClickListener(null);
    autoMergeView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    thumbCloseView.setOnClickListener(null);
    thumbCloseView = null;
    thumbOkView.setOnClickListener(null);
    thumbOkView = null;
    directionView.setOnClickListener(null);
    directionView = null;
  }
}
