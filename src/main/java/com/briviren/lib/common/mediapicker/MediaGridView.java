/*
 * Shows media items in a three-column GridView with 1 dp spacing, tracks which positions are
 * selected, and reports selection and window-inset changes through GridListener. setData replaces
 * the list, clears any selection, creates the adapter on first use and scrolls back to the top.
 * MediaAdapter binds each cell and handles checkbox and video-icon taps, storing selections by
 * adapter position. The photo loader must be set before data arrives, since getView casts it to
 * GlideImageLoader.
 */
package com.briviren.lib.common.mediapicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.lifecycle.DrawableIds;
import app.lifecycle.LayoutIds;
import app.lifecycle.StringIds;
import app.lifecycle.WidgetIds;
import app.mediapicker.internal.GlideImageLoader;
import app.mediapicker.internal.ImageLoader;
import app.shape.VariantShape;
import app.ui.display.DensityUtils;
import app.ui.display.MediaUtils;
import app.util.AppUtils;

import java.util.List;

public class MediaGridView extends FrameLayout {

    public GridView gridView;

    public List<MediaObject> items;
    public ImageLoader photoLoader;
    /**
     * When true, checking one item unchecks the previous one; when false, the count is capped at
     * maxSelCount.
     */
    public boolean singleSel;
    public int maxSelCount;
    public GridListener callback;
    /**
     * Maps adapter position to the selected item; SparseArray keeps keys sorted, so getSelItems
     * returns items in grid order.
     */
    public SparseArray<MediaObject> selectedItems = new SparseArray<>();
    public MediaAdapter adapter;

    public MediaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new GridView(getContext());
        gridView.setNumColumns(3);
        int d = DensityUtils.dpToPxInt(1);
        gridView.setHorizontalSpacing(d);
        gridView.setVerticalSpacing(d);
        addView(gridView);
    }

    public void setPhotoLoader(ImageLoader photoLoader) {
        this.photoLoader = photoLoader;
    }

    public void setCallback(GridListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        if (callback != null) {
            callback.onInsetsChanged(insets);
        }
        return super.fitSystemWindows(insets);
    }

    public class MediaAdapter extends BaseAdapter implements View.OnClickListener {

        public LayoutInflater inflater;

        public MediaAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Cells read the list directly, so these return placeholder values.
         */
        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View view, ViewGroup parent) {
            ItemViewHolder holder;
            // The first bind of a cell inflates it and caches its child views in a holder stored
            // as the view's tag.
            if (view == null) {
                view = inflater.inflate(LayoutIds.item_picker_media, parent, false);
                holder = new ItemViewHolder();
                holder.thumbnail = view.findViewById(android.R.id.icon);
                holder.checkBox = view.findViewById(android.R.id.checkbox);
                holder.background = view.findViewById(android.R.id.background);
                holder.videoIcon = view.findViewById(WidgetIds.video_icon);
                holder.bottomText = view.findViewById(WidgetIds.bottom_text);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            MediaObject item = items.get(i);
            ((GlideImageLoader) photoLoader).loadImage(holder.thumbnail, item.url);

            // Tags the checkbox with the item, its position and its holder, so the shared onClick
            // knows which cell was tapped.
            holder.checkBox.setTag(WidgetIds.tag_data, item);
            holder.checkBox.setTag(WidgetIds.tag_pos, i);
            holder.checkBox.setTag(WidgetIds.tag_vh, holder);
            holder.checkBox.setOnClickListener(this);
            // Video cells show the play icon and the formatted duration; other cells hide both, so
            // a recycled video cell does not keep them.
            if (item instanceof VideoBean) {
                holder.videoIcon.setTag(WidgetIds.tag_data, item);
                holder.videoIcon.setTag(WidgetIds.tag_pos, i);
                holder.videoIcon.setTag(WidgetIds.tag_vh, holder);
                holder.videoIcon.setOnClickListener(this);
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.bottomText.setVisibility(View.VISIBLE);
                holder.bottomText.setText(MediaUtils.formatTime(item.duration));
                MediaUtils.setShapeImage(holder.videoIcon,new VariantShape(0), 0xCCFFFFFF);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
                holder.bottomText.setVisibility(View.GONE);
            }
            // Check state is derived from selectedItems on every bind, so recycled views show the
            // right state.
            boolean checked = selectedItems.get(i) != null;
            updateCheckState(holder, checked);
            return view;
        }

        public void onClick(View view) {
            int id = view.getId();
            if (id == WidgetIds.video_icon) {
                if (callback != null) {
                    callback.onVideoClicked((MediaObject) view.getTag(WidgetIds.tag_data));
                }
            } else if (id == android.R.id.checkbox) {
                int pos = (int) view.getTag(WidgetIds.tag_pos);
                ItemViewHolder holder = (ItemViewHolder) view.getTag(WidgetIds.tag_vh);
                // Tapping a checked item unchecks it.
                if (selectedItems.get(pos) != null) {
                    selectedItems.remove(pos);
                    updateCheckState(holder, false);
                    notifySelectionChanged();
                } else {
                    if (singleSel) {
                        if (selectedItems.size() > 0) {
                            int key = selectedItems.keyAt(0);
                            // Turns the position into a child index among visible cells: key 7
                            // with first visible 5 gives child 2. If that cell is off screen, only
                            // the map entry goes, and the cell rebinds unchecked later.
                            View child = gridView.getChildAt(key - gridView.getFirstVisiblePosition());
                            if (child != null) {
                                updateCheckState((ItemViewHolder) child.getTag(), false);
                            }
                            selectedItems.remove(key);
                            notifySelectionChanged();
                        }
                    } else {
                        int size = selectedItems.size();
                        // In multi mode a tap at the limit shows a toast and adds nothing; with
                        // maxSelCount 9 and 9 selected, the tenth tap is refused.
                        if (size >= maxSelCount){
                            AppUtils.showToast(getContext().getApplicationContext(),getResources().getString(StringIds.picker_max_cnt_tip,maxSelCount));
                            return;
                        }
                    }
                    MediaObject tag = (MediaObject) view.getTag(WidgetIds.tag_data);
                    selectedItems.put(pos, tag);
                    updateCheckState(holder, true);
                    notifySelectionChanged();
                }
            }
        }

        /**
         * Checked cells get a translucent black overlay (0x30000000) and the checked icon;
         * unchecked cells get a transparent overlay and the plain icon.
         */
        public final void updateCheckState(ItemViewHolder holder, boolean checked) {
            if (checked) {
                holder.background.setBackgroundColor(0x30000000);
                holder.checkBox.setImageResource(DrawableIds.ic_picker_check_checked);
            } else {
                holder.background.setBackgroundColor(Color.TRANSPARENT);
                holder.checkBox.setImageResource(DrawableIds.ic_picker_check);
            }
        }

    }

    public static class ItemViewHolder {
        public ImageView thumbnail;
        public ImageView checkBox;
        public ImageView videoIcon;
        public TextView bottomText;
        public View background;
    }


    public void setMaxSelCount(int maxSelCount) {
        this.maxSelCount = maxSelCount;
    }

    public void setSingleSel(boolean singleSel) {
        this.singleSel = singleSel;
    }

    public int getSelCount() {
        return selectedItems.size();
    }

    /**
     * Returns items in ascending position order, or null when nothing is selected, which the
     * activity treats as a cancel.
     */
    public MediaObject[] getSelItems() {
        int size = selectedItems.size();
        if (size > 0) {
            MediaObject[] results = new MediaObject[size];
            for (int i = 0; i < size; i++) {
                results[i] = selectedItems.valueAt(i);
            }
            return results;
        } else {
            return null;
        }
    }

    public interface GridListener {
        void onSelectionChanged();

        void onInsetsChanged(Rect insets);

        void onVideoClicked(MediaObject item);
    }

    public int getTotalCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<MediaObject> items) {
        // Positions refer to the old list, so the selection is cleared first and listeners are
        // notified, which disables the OK button.
        if (selectedItems.size() > 0) {
            selectedItems.clear();
            notifySelectionChanged();
        }
        this.items = items;
        if (adapter == null) {
            adapter = new MediaAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Posted so the scroll to the first item runs after the grid has taken the new data.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                gridView.setSelection(0);
            }
        });
    }

    public void setEmptyView(View v) {
        gridView.setEmptyView(v);
    }

    public void notifySelectionChanged() {
        if (callback != null) {
            callback.onSelectionChanged();
        }
    }

    public ViewGroup getContentView() {
        return gridView;
    }

}
