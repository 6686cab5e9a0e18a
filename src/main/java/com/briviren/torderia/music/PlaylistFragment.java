/*
 * Lists the user's playlists from the shared PlaylistCache singleton. onCreateView shows a spinner
 * and starts a load, or shows the cache's current list, then registers songsListener so each cache
 * change re-renders through showSongs; onDestroyView unregisters it and drops the adapter. Tapping
 * a row opens PlSongsActivity for that playlist, a row's more button opens an item menu, and the
 * toolbar add item opens the add-playlist dialog. runPlaylistTask runs a PlaylistDeleteTask off
 * the main thread and hands its result or error to consumers on the main thread.
 */
package com.briviren.torderia.music;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.model.Playlist;

import app.ui.handlers.GestureActions;
import app.misc.AppHelper;
import app.music.ui.MusicBaseFragment;
import app.music.ui.PlaylistCache;
import app.music.ui.PlaylistErrorConsumer;
import app.music.ui.PlaylistItemCallback;
import app.music.ui.PlaylistMenuClickListener;
import app.music.ui.PlaylistScrollConsumer;
import app.music.ui.PlaylistDeleteTask;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends MusicBaseFragment {
    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    public View mLoadingView;
    /**
     * Built by the first showSongs after each view creation and nulled in onDestroyView, so a new
     * view gets a new adapter attached to its new RecyclerView.
     */
    public PlaylistAdapter adapter;

    // runs the playlist task in the background and delivers the result on the main thread
    public static void runPlaylistTask(PlaylistFragment fragment, Playlist playlist) {
        // The callable runs on RxJava's io scheduler, and both consumers run on the Android main
        // thread, so they may touch views.
        io.reactivex.Single.fromCallable(new PlaylistDeleteTask(fragment, playlist)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaylistScrollConsumer(fragment, playlist), new PlaylistErrorConsumer(fragment));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.playlists_title);
    }

    /**
     * Hides the spinner and wraps each playlist as a list item of view type 1; the first call
     * builds and attaches the adapter, and later calls replace its items.
     */
    public final void showSongs(List<Playlist> list) {
        mLoadingView.setVisibility(View.GONE);
        List<ListItem> items = ListItem.wrapCollectionWithType(list, 1);
        if (adapter == null) {
            adapter = new PlaylistAdapter(items);
            adapter.clickEnabled = true;
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, so the add item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.music_playlist, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.music_playlist, container, false);
        ButterKnife.bind(this,v);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // While the cache's loading flag is false, the spinner shows and a load starts; otherwise
        // the cache's current playlists are shown at once.
        if (!PlaylistCache.InstanceHolder.INSTANCE.loading) {
            mLoadingView.setVisibility(View.VISIBLE);
            PlaylistCache.InstanceHolder.INSTANCE.load();
        } else {
            List<Playlist> snapshot = PlaylistCache.InstanceHolder.INSTANCE.playlists;
            showSongs(snapshot);
        }
        PlaylistCache cache = PlaylistCache.InstanceHolder.INSTANCE;
        // The listener list is created by whichever fragment needs it first.
        if (cache.listeners == null) {
            cache.listeners = new ArrayList<>();
        }
        // Added on each view creation and removed in onDestroyView, so the cache stops calling
        // back once this view is gone.
        cache.listeners.add(songsListener);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        List<PlaylistCache.Listener> listeners = PlaylistCache.InstanceHolder.INSTANCE.listeners;
        if (listeners != null) {
            listeners.remove(songsListener);
        }
        adapter = null;
    }

    /**
     * Re-reads the whole playlist list from the cache on each change rather than applying only
     * what changed.
     */
    public PlaylistCache.Listener songsListener = new PlaylistCache.Listener() {
        @Override
        public void onChanged() {
            List<Playlist> snapshot = PlaylistCache.InstanceHolder.INSTANCE.playlists;
            showSongs(snapshot);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add opens the playlist dialog, with a callback that holds this fragment.
        if (item.getItemId() == R.id.add) {
            String title = getContext().getString(R.string.add);
            AppHelper.showAddPlaylistDialog(getActiveActivity(), title, null, -1, new PlaylistItemCallback(this, false, -1));
            return true;
        }
        return true;
    }

    @Override
    public int getMenuResId() {
        return R.menu.music_playlist;
    }

    /**
     * Row for one playlist; its more button opens an item menu for the playlist stored in the
     * button's tag.
     */
    public static class PlaylistViewHolder extends BaseViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView titleView;
        /**
         * Held weakly, so a row does not keep the fragment reachable.
         */
        public WeakReference<PlaylistFragment> fragmentRef;
        public View moreButton;

        public PlaylistViewHolder(View itemView, PlaylistFragment fragment) {
            super(itemView);
            fragmentRef = new WeakReference<>(fragment);
            iconView = itemView.findViewById(android.R.id.icon);
            titleView = itemView.findViewById(android.R.id.title);
            moreButton = itemView.findViewById(R.id.more);
            moreButton.setOnClickListener(this);
        }

        @Override
        public void bind(Object item, int indicatorWidth) {
            Playlist pl = (Playlist) item;
            setData(item);
            titleView.setText(pl.name);
            // Stored on each bind, so onClick reads the playlist the row shows now, even after the
            // row is recycled.
            moreButton.setTag(R.id.tag_data, pl);
            // Cover order is extra2, then extra1, then the default icon; setting the default in
            // the last branch clears any cover a recycled row still shows.
            if (!TextUtils.isEmpty(pl.extra2)) {
                GestureActions.getManager(getContext()).load(pl.extra2).placeholder(R.drawable.ic_playlist_dft).into(iconView);
            }else if(!TextUtils.isEmpty(pl.extra1)){
                GestureActions.getManager(getContext()).load(pl.extra1).placeholder(R.drawable.ic_playlist_dft).into(iconView);
            }else{
                iconView.setImageResource(R.drawable.ic_playlist_dft);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == moreButton) {
                Playlist pl = (Playlist) v.getTag(R.id.tag_data);
                PopupMenu popupMenu = new PopupMenu(getContext(), v);
                popupMenu.inflate(R.menu.music_playlist_item);
                popupMenu.getMenu().findItem(R.id.delete);
                // Menu actions go to PlaylistMenuClickListener with this holder and its playlist.
                popupMenu.setOnMenuItemClickListener(new PlaylistMenuClickListener(this, pl));
                popupMenu.show();
            }
        }
    }

    public class PlaylistAdapter extends BaseRecyclerAdapter {


        public PlaylistAdapter(List<ListItem> items) {
            super(items);
        }

        @Override
        public boolean usesDiffer() {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = PlaylistFragment.this.getLayoutInflater().inflate(R.layout.item_playlist, parent, false);
            return new PlaylistViewHolder(itemView, PlaylistFragment.this);
        }

        @Override
        public void onItemClick(View view, int position, Object item) {
            // Only Playlist items open the songs screen; any other item is ignored.
            if (item instanceof Playlist) {
                PlSongsActivity.start(view.getContext(), (Playlist) item);
            }
        }

    }
}
