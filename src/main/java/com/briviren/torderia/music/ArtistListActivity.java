/*
 * Shows the artists published by MediaPlaybackService in a searchable list and opens an artist's
 * songs on tap. It reuses the album list layouts. onCreate builds the MediaBrowser and asks for
 * storage permission. Once the browser connects, or once permission is granted (permission result
 * or onResume), subscribeToArtists subscribes to the "__BY_ARTIST__" node. onChildrenLoaded then
 * keeps the full list in artistItems and feeds the adapter. Search text goes through filter, which
 * flags any running ArtistSearchThread as cancelled and starts another; that thread scans
 * artistItems off the UI thread and posts matches back through the RecyclerView.
 */
package com.briviren.torderia.music;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briviren.torderia.cn.R;

import app.ui.display.DensityUtils;
import app.ui.display.IntentUtils;
import app.util.AppUtils;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.DividerItemDecoration;
import app.recycler.touch.ListItem;
import app.music.ui.ArtistRefresher;
import app.music.ui.SongsBrowserFragment;
import app.music.ui.ThemedMusicActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArtistListActivity extends ThemedMusicActivity {

    /**
     * Created in onCreate and disconnected in onDestroy; a subscription is made only while it
     * reports connected.
     */
    public MediaBrowser mediaBrowser;
    @BindView(value = android.R.id.list)
    public RecyclerView mRecyclerView;
    @BindView(value = R.id.loading)
    public View mLoadingView;
    @BindView(value = R.id.permission_layout)
    public View mPermissionLayout;
    /**
     * Full, unfiltered artist list from the last load. filter restores it on an empty query, and
     * each search thread scans it. Null until the first onChildrenLoaded.
     */
    public List<ListItem> artistItems;
    /**
     * Created on the first load and reused afterwards, so later loads and search results only
     * replace its items.
     */
    public ArtistAdapter adapter;

    /**
     * Background matcher for one query. It walks artistItems and keeps items whose title or
     * subtitle contains the query, ignoring case. It posts the result to the UI thread unless it
     * was cancelled in the meantime. The activity is held weakly, so a running search does not
     * keep a finished activity alive.
     */
    public static class ArtistSearchThread extends Thread {
        public WeakReference<ArtistListActivity> activityRef;
        public String query;
        /**
         * Set by filter and onStop on the UI thread and read by the worker loop, hence volatile.
         */
        public volatile boolean cancelled;

        public ArtistSearchThread(ArtistListActivity activity, String query) {
            activityRef = new WeakReference<ArtistListActivity>(activity);
            this.query = query;
        }

        @Override
        public void run() {
            ArtistListActivity activity = activityRef.get();
            if (activity != null) {
                List<ListItem> allItems = activity.artistItems;
                // With no loaded artists nothing is posted, so the list keeps whatever it already
                // shows.
                if (allItems != null && !allItems.isEmpty()) {
                    List<ListItem> results = new ArrayList<>();
                    for (ListItem listItem : allItems) {
                        // A newer query has replaced this one
                        if (cancelled) {
                            return;
                        }
                        boolean accept = false;
                        Object value = listItem.value;
                        if (value instanceof MediaBrowser.MediaItem) {
                            MediaDescription desc = ((MediaBrowser.MediaItem) value).getDescription();
                            // Both sides are lowercased, so the query "DAVIS" matches the title
                            // "Miles Davis". A null title falls through to the subtitle check.
                            // Items whose value is not a MediaItem are never kept.
                            if (desc.getTitle() != null && desc.getTitle().toString().toLowerCase().contains(query.toLowerCase())) {
                                accept = true;
                            } else if (desc.getSubtitle() != null && desc.getSubtitle().toString().toLowerCase().contains(query.toLowerCase())) {
                                accept = true;
                            }
                        }
                        if (accept) {
                            results.add(listItem);
                        }
                    }
                    // Reads the reference again after the scan, since the activity may have been
                    // collected while matching ran.
                    activity = activityRef.get();
                    if (!cancelled && activity != null) {
                        // View.post runs the refresher on the UI thread, where the adapter may be
                        // touched.
                        activity.mRecyclerView.post(new ArtistRefresher(activity, results));
                    }
                }
            }
        }
    }

    /**
     * Most recently started search. Older threads are only flagged cancelled, never joined.
     */
    public ArtistSearchThread searchThread;

    /**
     * Receives the trimmed search text. An empty query cancels the running search and puts
     * artistItems back directly, with no thread. Any other query cancels the running search and
     * starts a fresh thread. For example, typing "mi" then "mil" starts two threads, and the first
     * is flagged before the second starts, so it drops its results once it sees the flag.
     */
    public static void filter(ArtistListActivity activity, String filter) {
        if (filter.isEmpty()) {
            if (activity.searchThread != null) {
                activity.searchThread.cancelled = true;
            }
            // The adapter is null until the first load, so an early empty query leaves the list
            // untouched.
            if (activity.adapter != null) {
                activity.adapter.setItems(activity.artistItems);
            }
        } else {
            if (activity.searchThread != null) {
                activity.searchThread.cancelled = true;
            }
            activity.searchThread = new ArtistSearchThread(activity, filter);
            activity.searchThread.start();
        }
    }

    public MediaBrowser.ConnectionCallback connectionCallback = new MediaBrowser.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();
            // Artists are requested on connect only if a storage permission is already held.
            // Otherwise the permission result or onResume requests them later.
            if (AppUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestArtists(ArtistListActivity.this);
            }
        }

        @Override
        public void onConnectionSuspended() {
            super.onConnectionSuspended();
        }

        @Override
        public void onConnectionFailed() {
            super.onConnectionFailed();
        }
    };

    public MediaBrowser.SubscriptionCallback subscriptionCallback = new MediaBrowser.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
            // Results for any other parent id are ignored.
            if ("__BY_ARTIST__".equals(parentId)) {
                mPermissionLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // The wrapped list is stored as artistItems before it reaches the adapter, so
                // later searches scan this load.
                List<ListItem> list = ListItem.wrapCollection(children);
                artistItems = list;
                if (adapter == null) {
                    adapter = new ArtistAdapter(list);
                    adapter.clickEnabled = true;
                    mRecyclerView.setAdapter(adapter);
                } else {
                    adapter.setItems(list);
                }
                // Re-runs onPrepareOptionsMenu, so the search item appears once artists exist.
                invalidateOptionsMenu();
            }
        }

        @Override
        public void onError(String id) {
            // Only the spinner is hidden; the permission layout and the list keep their
            // visibility.
            mLoadingView.setVisibility(View.GONE);
        }
    };

    public static void requestArtists(ArtistListActivity activity) {
        activity.subscribeToArtists();
    }

    /**
     * Shows the loading view even when the browser is not yet connected. In that case no
     * subscription is made here, and onConnected calls requestArtists later.
     */
    public final void subscribeToArtists() {
        mPermissionLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        if (mediaBrowser.isConnected()) {
            mediaBrowser.subscribe("__BY_ARTIST__", subscriptionCallback);
        }
    }

    /**
     * Adapter over ListItem wrappers of MediaItems, drawn with the album row layout. Rows are
     * matched by media id, and every matched pair reports equal contents.
     */
    public class ArtistAdapter extends BaseRecyclerAdapter {

        public ArtistAdapter(List<ListItem> objects) {
            super(objects);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_music_album_v, parent, false);
            return new ArtistViewHolder(view);
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            return true;
        }

        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            Object oldValue = oldItem.value;
            Object newValue = newItem.value;
            if (oldValue instanceof MediaBrowser.MediaItem && newValue instanceof MediaBrowser.MediaItem) {
                // TextUtils.equals treats two null ids as equal. A pair where either value is not
                // a MediaItem never matches.
                return TextUtils.equals(((MediaBrowser.MediaItem) oldValue).getMediaId(), ((MediaBrowser.MediaItem) newValue).getMediaId());
            }
            return false;
        }

        @Override
        public void onItemClick(View view, int position, Object value) {
            if (value instanceof MediaBrowser.MediaItem) {
                // Passes 2 and arguments built from the tapped artist to SongsActivity.
                SongsActivity.launch(ArtistListActivity.this, 2, SongsBrowserFragment.buildArguments((MediaBrowser.MediaItem) value));
            }
        }
    }

    public static class ArtistViewHolder extends BaseViewHolder {

        /**
         * Built once per holder. The rounded-corner radius comes from the music_home_item_corner
         * dimension, and the same drawable serves as placeholder and fallback.
         */
        public RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.music_recent_play_bg)
                .transform(new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.music_home_item_corner)));
        public ImageView cover;
        public TextView title;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            this.cover = (ImageView) itemView.findViewById(android.R.id.icon);
            this.title = (TextView) itemView.findViewById(android.R.id.title);
        }

        @Override
        public void bind(Object value, int position) {
            MediaBrowser.MediaItem item = (MediaBrowser.MediaItem) value;
            setData(item);
            MediaDescription desc = item.getDescription();
            this.title.setText(desc.getTitle());
            String url = null;
            if (desc.getExtras() != null) {
                url = desc.getExtras().getString("__SOURCE__");
            }
            if (url != null) {
                Glide.with(getContext()).load("music://" + url).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).into(cover);
            } else {
                // Sets the default image explicitly, replacing any image left from this holder's
                // previous binding.
                cover.setImageResource(R.drawable.music_recent_play_bg);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppUtils.hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            subscribeToArtists();
            mPermissionLayout.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mPermissionLayout.setVisibility(View.VISIBLE);
            // Only a request from onGrantClick can lead to the settings screen. The automatic
            // request from onCreate just shows the permission layout.
            if (pendingGrant) {
                pendingGrant = false;
                // Denied without a rationale before or after: the system dialog no longer shows, so open the settings
                if (!showRationale && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    IntentUtils.openAppSettings(this, getPackageName());
                }
            }
        }
    }

    /**
     * Whether the system advised showing a rationale, sampled just before the latest permission
     * request.
     */
    public boolean showRationale;
    /**
     * Set by the grant button and cleared once a denial from that request has been handled.
     */
    public boolean pendingGrant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the album list layout, so the same list, loading, permission and grant view ids
        // are bound.
        setContentView(R.layout.act_music_album_list);
        ButterKnife.bind(this);
        // Connects to MediaPlaybackService; connection events arrive on connectionCallback.
        mediaBrowser = new MediaBrowser(getApplicationContext(), new ComponentName(getApplicationContext(), MediaPlaybackService.class), connectionCallback, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Dividers are inset 16 dp from both sides.
        int padding = DensityUtils.dpToPxInt(16.0F);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        decoration.insetStart = padding;
        decoration.insetEnd = padding;
        decoration.divider = new ColorDrawable(0x90000000);
        mRecyclerView.addItemDecoration(decoration);
        // The rationale flag is sampled before asking, so the result handler can compare its state
        // before and after the dialog.
        if (!AppUtils.hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        if (!mediaBrowser.isConnected()) {
            try {
                // Any error from connect is swallowed. subscribeToArtists then never subscribes,
                // since it needs a connected browser.
                mediaBrowser.connect();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Permission state seen at the last onStop; false before the first stop.
     */
    public boolean permissionGrantedOnStop;

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes when permission is held now but was not held at the last stop. This covers
        // the first resume and a grant made in the system settings while the screen was away.
        // Resuming with permission unchanged does not reload.
        if (!permissionGrantedOnStop && AppUtils.hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            subscribeToArtists();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flags an in-flight search, so it stops scanning and skips posting if it has not posted
        // yet.
        if (searchThread != null) {
            searchThread.cancelled = true;
        }
        permissionGrantedOnStop = AppUtils.hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from disconnect are ignored too.
        if (mediaBrowser.isConnected()) {
            try {
                mediaBrowser.disconnect();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.music_artist_list, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView view = (SearchView) searchItem.getActionView();
        // Each text change refilters with the trimmed text, so input of only whitespace restores
        // the full list. Submit returns false and leaves the SearchView's own handling in place.
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ArtistListActivity.filter(ArtistListActivity.this, newText.trim());
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.search);
        // Hidden until the adapter holds at least one artist.
        searchItem.setVisible(adapter != null && adapter.getItemCount() > 0);
        return true;
    }

    @OnClick(value = R.id.grant)
    void onGrantClick() {
        // Marks this request as started by the user and samples the rationale state before the
        // dialog. onRequestPermissionsResult uses both to decide whether to open the settings.
        pendingGrant = true;
        showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
