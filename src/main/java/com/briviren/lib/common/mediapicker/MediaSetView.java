package com.briviren.lib.common.mediapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.lifecycle.DrawableIds;
import app.lifecycle.LayoutIds;
import app.lifecycle.StringIds;
import app.mediapicker.internal.GlideImageLoader;
import app.mediapicker.internal.ImageLoader;

import java.util.List;

/**
 * Album list of the media picker and the media browsers: each row shows the album's cover, name
 * and count, and a check on the album in use. A tap on another album reports onSelected, a tap on
 * the album in use onReselected.
 */
public class MediaSetView extends FrameLayout implements AdapterView.OnItemClickListener {

    public ListView listView;
    public List<MediaSet> sets;
    public ImageLoader photoLoader;
    public MediaSetCallback callback;
    public SetAdapter adapter;
    /**
     * Bucket id of the album in use. Until one is picked, or when new data no longer holds it, the
     * first album counts as in use.
     */
    public int selectedBucketId;
    public boolean hasSelection;

    public MediaSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(getContext());
        listView.setOnItemClickListener(this);
        addView(listView);
    }

    public void setPhotoLoader(ImageLoader photoLoader) {
        this.photoLoader = photoLoader;
    }

    public void setCallback(MediaSetCallback callback) {
        this.callback = callback;
    }

    public void setData(List<MediaSet> sets) {
        this.sets = sets;
        if (hasSelection && indexOf(selectedBucketId) < 0) {
            hasSelection = false;
        }
        if (!hasSelection && sets != null && !sets.isEmpty()) {
            selectedBucketId = sets.get(0).bucketId;
            hasSelection = true;
        }
        if (adapter == null) {
            adapter = new SetAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public final int indexOf(int bucketId) {
        if (sets != null) {
            for (int i = 0; i < sets.size(); i++) {
                if (sets.get(i).bucketId == bucketId) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaSet set = sets.get(position);
        if (hasSelection && set.bucketId == selectedBucketId) {
            if (callback != null) {
                callback.onReselected();
            }
        } else {
            selectedBucketId = set.bucketId;
            hasSelection = true;
            adapter.notifyDataSetChanged();
            if (callback != null) {
                callback.onSelected(set);
            }
        }
    }

    public class SetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sets == null ? 0 : sets.size();
        }

        @Override
        public Object getItem(int position) {
            return sets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            SetViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(LayoutIds.item_picker_album, parent, false);
                holder = new SetViewHolder();
                holder.cover = view.findViewById(android.R.id.icon);
                holder.name = view.findViewById(android.R.id.title);
                holder.count = view.findViewById(android.R.id.summary);
                holder.check = view.findViewById(android.R.id.checkbox);
                holder.check.setImageResource(DrawableIds.ic_picker_album_check);
                view.setTag(holder);
            } else {
                holder = (SetViewHolder) view.getTag();
            }
            MediaSet set = sets.get(position);
            if (photoLoader != null) {
                ((GlideImageLoader) photoLoader).loadImage(holder.cover, set.cover);
            }
            holder.name.setText(set.name);
            int countRes = set instanceof VideoAlbum ? StringIds.cnt_video_str : StringIds.cnt_str;
            holder.count.setText(getResources().getString(countRes, set.count));
            holder.check.setVisibility(hasSelection && set.bucketId == selectedBucketId ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }

    public static class SetViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView count;
        public ImageView check;
    }

    public interface MediaSetCallback {
        void onSelected(MediaSet set);

        void onReselected();
    }
}
