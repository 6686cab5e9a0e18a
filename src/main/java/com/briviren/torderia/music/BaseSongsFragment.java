/*
 * Lists songs in a RecyclerView, plays a tapped song through a media session, and offers per-song
 * share, ringtone and add-to-playlist actions plus a background title and subtitle search. In
 * onStart the MediaBrowser connects to MediaPlaybackService; onConnected builds the
 * MediaController, calls loadSongs and registers controllerCallback, and onStop undoes both.
 * Loaded items go through showSongs, which rebuilds the play queue, wraps the items as view type 1
 * for SongsAdapter and toggles the loading, empty and permission views. The playing media id, read
 * from controller metadata, drives the row highlight, and refreshHighlight re-notifies the old and
 * new rows when it changes.
 */
package com.briviren.torderia.music;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.RingtoneManager;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.lockscreen.WriteSettingsGuide;

import app.misc.AppHelper;
import app.music.ui.AddToPlaylistClickListener;
import app.music.ui.DialogCallback;
import app.music.ui.DialogDismissListener;
import app.music.ui.DialogShowListener;
import app.music.ui.DismissCheckListener;
import app.music.ui.ErrorIgnoringConsumer;
import app.music.ui.MediaItemProvider;
import app.music.ui.MediaPathResolver;
import app.music.ui.MusicBaseFragment;
import app.music.ui.MusicSettings;
import app.music.ui.PlaylistCache;
import app.music.ui.PopupDismissAnimator;
import app.music.ui.ShareTargetListener;
import app.music.ui.SongMenuItemClickListener;
import app.music.ui.SongPlayCallback;
import app.music.ui.SongsScrollListener;
import app.music.ui.SoundSettingsClickListener;
import app.music.ui.UpdateSongsRunnable;
import app.library.MediaQueues;
import app.action.ActionHelper;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.anim.Interpolators;
import app.dialog.AlertDialogParams;
import app.ui.display.IntentUtils;
import app.share.MediaStoreHelper;
import app.share.ShareHelper;
import app.share.ShareTarget;

import app.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base song list whose source is chosen by overriding getSongSource or getFirstItem; both return
 * null here, so loadSongs shows nothing unless a subclass overrides one of them.
 */
public class BaseSongsFragment extends MusicBaseFragment {
    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    public TextView mEmptyView;
    @BindView(R.id.loading)
    public View mLoadingView;
    @BindView(R.id.permission_layout)
    public View mPermissionLayout;
    /**
     * Full, unfiltered result of the last load; search filters a copy of it and an empty query
     * restores it to the adapter.
     */
    public List<ListItem> songs;
    /**
     * Created lazily by the first showSongs call and reused afterwards, so it may be null until
     * the first load finishes.
     */
    public SongsAdapter adapter;
    /**
     * Built in onCreateView but only connected in onStart, so it is not yet connected while the
     * view is being created.
     */
    public MediaBrowser mediaBrowser;
    public MediaController mediaController;
    /**
     * Play queue rebuilt from each loaded list; it is sent whole with every play request in
     * SongsAdapter.onItemClick.
     */
    public ArrayList<MediaSession.QueueItem> queue;
    /**
     * Set by showSongs and cleared after the first play request that reports it, so QUEUE_CHANGED
     * is sent once per newly loaded list.
     */
    public boolean queueChanged;
    /**
     * Media id of the song last seen in controller metadata; refreshHighlight uses the previous
     * value to un-highlight the old row.
     */
    public String currentMediaId;
    public boolean awaitingPermissionResult;
    public boolean storagePermissionRequested;
    /**
     * Number of phone slots, left at 0 below API 23; the multi-SIM ringtone tip is shown only when
     * this is above 1.
     */
    public int phoneCount;
    /**
     * Only set on the getSongSource path of loadSongs; disposed in onDestroy so a late result does
     * not touch released views.
     */
    public io.reactivex.disposables.Disposable loadSubscription;
    /**
     * Receives children for the media id subscribed in loadSongs; an error is shown as a null list
     * so the loading view still goes away.
     */
    public MediaBrowser.SubscriptionCallback subscriptionCallback = new MediaBrowser.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
            showSongs(BaseSongsFragment.this, children);
        }

        @Override
        public void onError(String parentId) {
            showSongs(BaseSongsFragment.this, null);
        }
    };
    /**
     * Ties the controller's lifetime to the browser connection: each connect creates a new
     * controller, loads songs and re-registers controllerCallback.
     */
    public MediaBrowser.ConnectionCallback connectionCallback = new MediaBrowser.ConnectionCallback() {
        @Override
        public void onConnected() {
            MediaController controller = new MediaController(getContext(), mediaBrowser.getSessionToken());
            mediaController = controller;
            // Loading waits until now because the subscribe path of loadSongs needs a connected
            // browser.
            loadSongs();
            // Seeds currentMediaId before refreshHighlight runs, so the row that is already
            // playing gets highlighted right after connect.
            MediaMetadata metadata = controller.getMetadata();
            if (metadata != null) {
                currentMediaId = metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
            }
            refreshHighlight(BaseSongsFragment.this);
            controller.registerCallback(controllerCallback);//设置回调，监听播放器变化
        }

        @Override
        public void onConnectionFailed() {
        }

        @Override
        public void onConnectionSuspended() {
        }
    };
    /**
     * Only metadata changes are handled; a new track moves the highlight from the old row to the
     * new one.
     */
    public MediaController.Callback controllerCallback = new MediaController.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);
            refreshHighlight(BaseSongsFragment.this);
        }
    };
    /**
     * Most recent search; a new query or an empty one sets its cancelled flag instead of joining
     * it.
     */
    public SearchThread searchThread;

    /**
     * Runs MediaPathResolver on the io scheduler and hands its result to SongPlayCallback on the
     * main thread; errors go to ErrorIgnoringConsumer.
     */
    public static void resolveItem(BaseSongsFragment subSongsFragment, MediaBrowser.MediaItem mediaItem) {
        subSongsFragment.getClass();
        io.reactivex.Single.fromCallable(new MediaPathResolver(subSongsFragment, mediaItem)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SongPlayCallback(subSongsFragment, mediaItem), new ErrorIgnoringConsumer(subSongsFragment));
    }

    /**
     * Called on the main thread with a loaded list, or with null when loading failed; it is the
     * single place that swaps the list, queue and adapter contents.
     */
    public static void showSongs(BaseSongsFragment subSongsFragment, List list) {
        subSongsFragment.mPermissionLayout.setVisibility(View.GONE);
        // The queue is built in the order given by getSortKey, "__BY_SONG__" unless a subclass
        // overrides it.
        subSongsFragment.queue = MediaQueues.toQueueItems(list, subSongsFragment.getSortKey());
        subSongsFragment.queueChanged = true;
        // View type 1 is the only type SongsAdapter.onCreateViewHolder builds a holder for.
        subSongsFragment.songs = ListItem.wrapCollectionWithType(list, 1);
        subSongsFragment.mLoadingView.setVisibility(View.INVISIBLE);
        subSongsFragment.mRecyclerView.setVisibility(View.VISIBLE);
        BaseRecyclerAdapter baseRecyclerAdapter = subSongsFragment.adapter;
        // The first load creates and attaches the adapter with clicks enabled; later loads only
        // replace its items.
        if (baseRecyclerAdapter == null) {
            SongsAdapter adapter = subSongsFragment.new SongsAdapter(subSongsFragment.songs);
            subSongsFragment.adapter = adapter;
            adapter.clickEnabled = true;
            subSongsFragment.mRecyclerView.setAdapter(adapter);
        } else {
            baseRecyclerAdapter.setItems(subSongsFragment.songs);
        }
        // Rebuilding the menu re-runs onPrepareOptionsMenu, which shows search and location only
        // when the list has items.
        Activity activity = subSongsFragment.getActiveActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        // The empty view follows the adapter's count, so a failed load and an empty library look
        // the same.
        if (subSongsFragment.adapter.getItemCount() == 0) {
            subSongsFragment.mEmptyView.setVisibility(View.VISIBLE);
        } else {
            subSongsFragment.mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the controller exists. Both the new and the old position are notified so
     * bind recolors each; for example, switching from the song at row 3 to the one at row 7
     * notifies rows 7 and 3.
     */
    public static void refreshHighlight(BaseSongsFragment subSongsFragment) {
        if (subSongsFragment.mediaController != null) {
            String oldId = subSongsFragment.currentMediaId;
            MediaMetadata metadata = subSongsFragment.mediaController.getMetadata();
            String newId = null;
            if (metadata != null) {
                newId = metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
            }
            // Stored before the rows are notified so later calls compare against the song now
            // playing.
            subSongsFragment.currentMediaId = newId;
            int pos = -1;
            if (newId != null) {
                // The metadata id is compared with item ids after stripHeader; a row not in the
                // current, possibly filtered, list returns -1 and is skipped.
                pos = subSongsFragment.findPositionByMediaId(newId);
                if (pos != -1 &&subSongsFragment.adapter != null) {
                    subSongsFragment.adapter.notifyItemChanged(pos);//播放开始时，对应条目需变色（非repositions）
                }
            }
            if (subSongsFragment.adapter != null && oldId != null) {
                int pos2 = subSongsFragment.findPositionByMediaId(oldId);
                if (pos2 != -1) {//原先播放的条目恢复颜色
                    subSongsFragment.adapter.notifyItemChanged(pos2);
                }
            }
        }
    }

    @Override
    public int getMenuResId() {
        return R.menu.music_base_songs;
    }

    /**
     * Queue ordering key passed to MediaQueues.toQueueItems; subclasses override it.
     */
    public String getSortKey() {
        return "__BY_SONG__";
    }

    /**
     * Popup menu for a row's more button; SongViewHolder shows no popup when this returns 0.
     */
    public int getItemMenuRes() {
        return R.menu.music_all_item;
    }

    public MediaItemProvider getSongSource() {
        return null;
    }

    public MediaBrowser.MediaItem getFirstItem() {
        return null;
    }

    /**
     * Sent as PL_ID with each play request so the player knows which list the queue came from.
     */
    public String getPlaylistId() {
        return "album";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setHasOptionsMenu(true);
        // getPhoneCount needs API 23, so older devices keep phoneCount at 0 and never see the
        // multi-SIM tip.
        if (Build.VERSION.SDK_INT >= 23) {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                this.phoneCount = telephonyManager.getPhoneCount();
            }
        }
    }

    /**
     * Linear scan of the adapter's current items, which are the search results while a filter is
     * active. Each item's media id goes through stripHeader before the equality test; returns -1
     * with no adapter, for null str, or when nothing matches.
     */
    public final int findPositionByMediaId(String str) {
        BaseRecyclerAdapter baseRecyclerAdapter = this.adapter;
        if (baseRecyclerAdapter == null) {
            return -1;
        }
        int itemCount = baseRecyclerAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Object item = this.adapter.getItem2(i);
            // Rows that are not MediaItems are skipped and can never match.
            if (item instanceof MediaBrowser.MediaItem) {
                String mediaId = ((MediaBrowser.MediaItem) item).getDescription().getMediaId();
                if (mediaId != null) {
                    mediaId = AppHelper.stripHeader(mediaId);
                }
                if (mediaId != null && mediaId.equals(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.music_base_songs, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        if (searchItem != null) {
            ((SearchView) searchItem.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {//响应搜索文本变化
                @Override
                public boolean onQueryTextChange(String str) {
                    String trim = str.trim();
                    if (trim.isEmpty()) {//为空时，显示全部
                        if (searchThread != null) {
                            // Cancelling before restoring keeps a finishing search from posting
                            // filtered rows over the full list.
                            searchThread.cancelled = true;
                        }
                        if (adapter != null) {
                            adapter.setItems(songs);
                        }
                    } else {
                        // Only one search should publish results: the previous thread is flagged
                        // so it stops at its next item or skips its post.
                        if (searchThread != null) {
                            searchThread.cancelled = true;
                        }
                        SearchThread searchThread = new SearchThread(BaseSongsFragment.this, trim);
                        BaseSongsFragment.this.searchThread = searchThread;
                        searchThread.start();
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String str) {
                    // Returning false leaves submit handling to the SearchView.
                    return false;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.music_all, viewGroup, false);
        // Views must be bound before any callback that uses them; showSongs and refreshHighlight
        // assume mEmptyView, mLoadingView and mRecyclerView exist.
        ButterKnife.bind(this, inflate);
        this.awaitingPermissionResult = false;
        this.mEmptyView.setText(getContext().getString(R.string.music_empty));
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (this.mRecyclerView.getItemAnimator() != null) {
            // A zero change duration makes notifyItemChanged recolor highlight rows at once
            // instead of running a change animation.
            this.mRecyclerView.getItemAnimator().setChangeDuration(0L);
        }
        this.mediaBrowser = new MediaBrowser(getContext(), new ComponentName(getContext(), MediaPlaybackService.class), this.connectionCallback, null);
        // Loading is shown and the list hidden until showSongs swaps them.
        this.mLoadingView.setVisibility(View.VISIBLE);
        this.mRecyclerView.setVisibility(View.INVISIBLE);
        // Adds a SongsScrollListener bound to this fragment to the song list.
        this.mRecyclerView.addOnScrollListener(new SongsScrollListener(this));
        // On API 23 and later without storage permission the spinner is hidden and permission is
        // requested with request code 1; the rationale result is stored before the request.
        if (Build.VERSION.SDK_INT >= 23 && !AppUtils.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.mLoadingView.setVisibility(View.GONE);
            this.storagePermissionRequested = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Disposing here stops an io load from calling showSongs after the fragment is destroyed.
        super.onDestroy();
        io.reactivex.disposables.Disposable disposable = this.loadSubscription;
        if (disposable != null && !disposable.isDisposed()) {
            this.loadSubscription.dispose();
        }
    }

    /**
     * Builds a content Uri from the numeric part of the media id, for example a stripped id "1234"
     * gives the base Uri from getMediaUri('A') with /1234 appended. A non-numeric id returns null,
     * and the share and ringtone actions then do nothing.
     */
    public final Uri toUri(MediaBrowser.MediaItem mediaItem) {
        Uri uri;
        String stripHeader = AppHelper.stripHeader(mediaItem.getMediaId());
        try {
            uri = ContentUris.withAppendedId(MediaStoreHelper.getMediaUri('A'), Long.parseLong(stripHeader));
        } catch (NumberFormatException unused) {
            uri = null;
        }
        return uri;
    }

    /**
     * Without storage permission this returns quietly; onRequestPermissionsResult calls it again
     * once permission is granted.
     */
    public final void loadSongs() {
        if (!AppUtils.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        final MediaItemProvider songSource = getSongSource();
        // Without an item source the list comes from the media browser subscription on
        // getFirstItem's media id, and with neither nothing loads.
        if (songSource == null) {
            MediaBrowser.MediaItem firstItem = getFirstItem();
            if (firstItem == null) {
                return;
            }
            this.mediaBrowser.subscribe(firstItem.getMediaId(), this.subscriptionCallback);
        } else {
            //异步读取歌曲列表，完成后显示
            this.loadSubscription = io.reactivex.Single.fromCallable(new Callable() {
                @Override
                public Object call() throws Exception {
                    return songSource.getItems();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    List list = (List) o;
                    showSongs(BaseSongsFragment.this, list);
                }
            }, new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    showSongs(BaseSongsFragment.this, null);
                }
            });
        }
    }

    /**
     * Dispatches the row popup menu by item id: add_to opens the playlist dialog, ringtone sets
     * the ringtone, share opens the share sheet; other ids are ignored.
     */
    public void onSongMenuItemClick(MenuItem menuItem, final MediaBrowser.MediaItem mediaItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.add_to) {
            if (itemId != R.id.ringtone) {
                if (itemId == R.id.share) {
                    Activity activity = getActiveActivity();
                    if (activity != null) {
                        // Sharing needs both a live activity and a numeric media id.
                        Uri uri = toUri(mediaItem);
                        if (uri != null) {
                            ShareTarget.Builder builder = ShareTarget.builder();
                            builder.listener = new ShareTargetListener(this, uri);
                            builder.title = getContext().getString(R.string.share);
                            builder.subtitle = "audio/*";
                            ShareHelper.showShareDialog(activity, builder.build());
                        }
                    }
                }
            } else if (!AppUtils.canWriteSettings(getAppContext())) {
                // Setting the ringtone needs the write-settings grant, so without it the user is
                // sent to a guide screen and nothing is set.
                IntentUtils.launchActivity(getContext(), WriteSettingsGuide.class);
            } else {
                Uri uri2 = toUri(mediaItem);
                if (uri2 != null) {
                    Context context = getContext();
                    try {
                        // Any exception from setting the ringtone is caught and ignored.
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri2);
                    } catch (Throwable unused) {
                    }
                    AppUtils.showToastRes(getContext().getApplicationContext(), R.string.ringtone_set_succ, 0);
                    // Devices with more than one SIM get a tip unless
                    // MusicSettings.isSimTipNeverShown returns true.
                    if (this.phoneCount > 1 && !MusicSettings.isSimTipNeverShown()) {
                        Activity activity2 = getActiveActivity();
                        if (activity2 != null) {
                            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.cb_confirm_dlg, (ViewGroup) null);
                            ((TextView) inflate.findViewById(android.R.id.content)).setText(R.string.ringtone_mul_sim);
                            CheckBox checkBox = (CheckBox) inflate.findViewById(android.R.id.checkbox);
                            // Starts checked; DismissCheckListener receives the checkbox so it can
                            // act on its state when the dialog closes.
                            checkBox.setChecked(true);
                            AlertDialogParams.AlertDialogBuilder builder2 = AlertDialogParams.builder();
                            builder2.buttonFlags = 3;
                            builder2.title = getString(R.string.tip);
                            builder2.dismissListener = new DismissCheckListener(this, checkBox);
                            builder2.contentView = inflate;
                            builder2.negativeText = getString(android.R.string.cancel);
                            builder2.positiveText = getString(R.string.nav_settings);
                            // The positive button, labelled with nav_settings, is handled by
                            // SoundSettingsClickListener.
                            builder2.positiveListener = new SoundSettingsClickListener(this);
                            AppUtils.showDialog(activity2, builder2.build());
                        }
                    }
                }
            }
        } else {
            showAddToPlaylistDialog(mediaItem);
        }
    }

    /**
     * Builds the playlist picker only for a live activity, since showing a dialog on a finishing
     * or destroyed one would fail.
     */
    public void showAddToPlaylistDialog(final MediaBrowser.MediaItem mediaItem) {
        Activity activity = getActiveActivity();
        final String mediaId = mediaItem.getMediaId();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View inflate = LayoutInflater.from(activity).inflate(R.layout.dlg_playlists, (ViewGroup) null);
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(android.R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
            View findViewById = inflate.findViewById(R.id.loading);
            builder.setTitle(R.string.add_to);
            builder.setView(inflate);
            // The neutral button, labelled new_folder, gets the activity and media id through
            // AddToPlaylistClickListener.
            builder.setNeutralButton(R.string.new_folder, new AddToPlaylistClickListener(activity, mediaId));
            builder.setPositiveButton(17039360, null);
            AlertDialog create = builder.create();
            // When the cache's loading flag is set, the list is filled right away from the cached
            // playlists; otherwise DialogCallback is attached through the show and dismiss
            // listeners.
            if (PlaylistCache.InstanceHolder.INSTANCE.loading) {
                AppHelper.showPlaylistSelector(create, recyclerView, findViewById, PlaylistCache.InstanceHolder.INSTANCE.playlists, mediaId);
            } else {
                DialogCallback dialogCallback = new DialogCallback(create, recyclerView, findViewById, mediaId);
                create.setOnShowListener(new DialogShowListener(dialogCallback));
                create.setOnDismissListener(new DialogDismissListener(dialogCallback));
            }
            create.show();
        }
    }

    /**
     * The location item scrolls to the playing song when it is in the current list; false is
     * always returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int findPositionByMediaId;
        if (menuItem.getItemId() == R.id.location && (findPositionByMediaId = findPositionByMediaId(this.currentMediaId)) >= 0) {
            this.mRecyclerView.scrollToPosition(findPositionByMediaId);
        }
        return false;
    }

    /**
     * Search and location are shown only when the adapter has at least one item; before the first
     * load both are hidden.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem findItem = menu.findItem(R.id.search);
        MenuItem findItem2 = menu.findItem(R.id.location);
        if (findItem != null) {
            BaseRecyclerAdapter baseRecyclerAdapter = this.adapter;
            boolean z = true;
            if (baseRecyclerAdapter == null || baseRecyclerAdapter.getItemCount() <= 0) {
                z = false;
            }
            findItem.setVisible(z);
            findItem2.setVisible(z);
        }
    }

    /**
     * The request code and results are not read; the outcome is judged from the current storage
     * permission state.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // With permission, loading restarts and the spinner replaces the permission prompt until
        // showSongs hides it.
        if (AppUtils.hasPermission(getAppContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
            loadSongs();
            this.mPermissionLayout.setVisibility(View.GONE);
            this.mLoadingView.setVisibility(View.VISIBLE);
            return;
        }
        // Without permission the prompt replaces the spinner.
        this.mLoadingView.setVisibility(View.GONE);
        this.mPermissionLayout.setVisibility(View.VISIBLE);
        // The app settings screen is opened only when a result was awaited and neither rationale check
        // passed.
        if (this.awaitingPermissionResult) {
            this.awaitingPermissionResult = false;
            if (!this.storagePermissionRequested && !shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Opens the system settings page for this package.
                IntentUtils.openAppSettings(getContext(), getContext().getPackageName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the event "musicPlayListShow" on each resume, with no extra data.
        ActionHelper.trackEvent("musicPlayListShow", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting triggers onConnected, which creates the controller and loads the list;
        // connect errors are swallowed and the list keeps showing the loading state.
        if (!this.mediaBrowser.isConnected()) {
            try {
                this.mediaBrowser.connect();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Undoes onStart: the controller callback is removed before disconnecting, and any running
     * search is flagged so it posts nothing.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.mediaController != null) {
            this.mediaController.unregisterCallback(this.controllerCallback);
        }
        if (this.mediaBrowser.isConnected()) {
            try {
                this.mediaBrowser.disconnect();
            } catch (Exception unused) {
            }
        }
        SearchThread searchThread = this.searchThread;
        if (searchThread != null) {
            searchThread.cancelled = true;
        }
    }

    /**
     * Adapter whose rows are matched by media id; as areContentsTheSame is always true, item
     * updates do not rebind rows, and highlight redraws come from notifyItemChanged.
     */
    public class SongsAdapter extends BaseRecyclerAdapter {
        public SongsAdapter(List<ListItem> list) {
            super(list);
        }

        @Override
        public boolean areContentsTheSame(ListItem listItem, ListItem listItem2) {
            return true;//不刷新
        }

        /**
         * Two rows are the same item only when both hold MediaItems with equal media ids;
         * TextUtils.equals also treats two null ids as equal.
         */
        @Override
        public boolean areItemsTheSame(ListItem listItem, ListItem listItem2) {
            Object obj = listItem.value;
            Object obj2 = listItem2.value;
            if ((obj instanceof MediaBrowser.MediaItem) && (obj2 instanceof MediaBrowser.MediaItem)) {
                return TextUtils.equals(((MediaBrowser.MediaItem) obj).getMediaId(), ((MediaBrowser.MediaItem) obj2).getMediaId());
            }
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Only view type 1, the type showSongs assigns, gets a holder.
            if (i != 1){
                return null;
            }
            return new SongViewHolder(BaseSongsFragment.this.getLayoutInflater().inflate(R.layout.item_music_all, viewGroup, false), BaseSongsFragment.this);
        }

        /**
         * Only playable MediaItems start playback, and only once the controller exists; taps
         * before connect are ignored.
         */
        @Override
        public void onItemClick(View view, int i, Object obj) {
            if (obj instanceof MediaBrowser.MediaItem) {
                MediaBrowser.MediaItem mediaItem = (MediaBrowser.MediaItem) obj;
                if (mediaItem.isPlayable()) {
                    MediaController mediaController = BaseSongsFragment.this.mediaController;
                    if (mediaController != null) {
                        Bundle bundle = new Bundle();
                        // The whole queue rides along so the player can queue it from the tapped
                        // song.
                        ArrayList<MediaSession.QueueItem> arrayList = BaseSongsFragment.this.queue;
                        if (arrayList != null) {
                            bundle.putParcelableArrayList("QUEUE", arrayList);
                        }
                        BaseSongsFragment subSongsFragment = BaseSongsFragment.this;
                        // QUEUE_CHANGED is added only on the first play after a new list was
                        // loaded, then cleared.
                        if (subSongsFragment.queueChanged) {
                            bundle.putBoolean("QUEUE_CHANGED", true);//表明队列已经变化
                            subSongsFragment.queueChanged = false;
                        }
                        bundle.putString("PL_ID", subSongsFragment.getPlaylistId());
                        mediaController.getTransportControls().playFromMediaId(mediaItem.getMediaId(), bundle);
                    }
                }
            }
        }
    }

    /**
     * Filters the fragment's full song list off the main thread; the fragment is held weakly so a
     * running search does not keep it alive.
     */
    public static class SearchThread extends Thread {
        public WeakReference<BaseSongsFragment> fragmentRef;
        public String query;
        /**
         * Written from the main thread and read in the loop, so it is volatile to make
         * cancellation visible to this thread.
         */
        public volatile boolean cancelled;

        public SearchThread(BaseSongsFragment subSongsFragment, String str) {
            this.fragmentRef = new WeakReference<>(subSongsFragment);
            this.query = str;
        }

        @Override
        public void run() {
            List<ListItem> list;
            BaseSongsFragment subSongsFragment = this.fragmentRef.get();
            // Searches nothing, and posts nothing, when the fragment is gone or its list is null
            // or empty.
            if (subSongsFragment != null && (list = subSongsFragment.songs) != null && !list.isEmpty()) {
                List<ListItem> arrayList = new ArrayList<>();
                for (ListItem next : list) {
                    // Checked per item so a newer query stops this one early.
                    if (this.cancelled) {
                        return;
                    }
                    Object obj = next.value;
                    boolean z = false;
                    if (obj instanceof MediaBrowser.MediaItem) {
                        MediaDescription description = ((MediaBrowser.MediaItem) obj).getDescription();
                        CharSequence title = description.getTitle();
                        // Case-insensitive substring match on the title, then on the subtitle; for
                        // example, query "Love" matches title "lovely day".
                        if (title != null && title.toString().toLowerCase().contains(this.query.toLowerCase())) {
                            z = true;
                        }
                        if (!z) {
                            CharSequence subtitle = description.getSubtitle();
                            if (subtitle != null && subtitle.toString().toLowerCase().contains(this.query.toLowerCase())) {
                                z = true;
                            }
                        }
                    }
                    if (z) {
                        arrayList.add(next);
                    }
                }
                // The fragment is fetched again and the flag rechecked so a cancelled or collected
                // search does not publish.
                BaseSongsFragment subSongsFragment2 = this.fragmentRef.get();
                if (!this.cancelled && subSongsFragment2 != null) {
                    // Results are posted to the list view's message queue, so UpdateSongsRunnable
                    // runs on the main thread.
                    subSongsFragment2.mRecyclerView.post(new UpdateSongsRunnable(subSongsFragment2, arrayList));
                }
            }
        }
    }

    /**
     * Row holder for a song; the fragment is held weakly and read on each bind to find the playing
     * media id.
     */
    public static class SongViewHolder extends BaseViewHolder implements View.OnClickListener {
        public WeakReference<BaseSongsFragment> fragmentRef;
        public TextView subtitleView;
        public TextView titleView;
        public ImageView moreButton;

        public SongViewHolder(View view, BaseSongsFragment subSongsFragment) {
            super(view);
            this.fragmentRef = new WeakReference<>(subSongsFragment);
            this.titleView = (TextView) view.findViewById(android.R.id.title);
            this.subtitleView = (TextView) view.findViewById(android.R.id.summary);
            ImageView imageView = (ImageView) view.findViewById(android.R.id.hint);
            this.moreButton = imageView;
            // Only the more button listens for clicks; taps on the row go through
            // SongsAdapter.onItemClick.
            imageView.setOnClickListener(this);
        }

        @Override
        public void bind(Object obj, int i) {
            MediaBrowser.MediaItem mediaItem = (MediaBrowser.MediaItem) obj;
            setData(mediaItem);
            MediaDescription description = mediaItem.getDescription();
            this.titleView.setText(description.getTitle());
            this.subtitleView.setText(description.getSubtitle());
            // The item is stored on the button so onClick knows which song the menu belongs to,
            // even after rebinding.
            this.moreButton.setTag(R.id.tag_data, mediaItem);
            String str = null;
            BaseSongsFragment subSongsFragment = this.fragmentRef.get();
            // Reads metadata straight from the controller rather than currentMediaId, so a rebind
            // always reflects the song now playing.
            MediaController controller = subSongsFragment == null ? null : subSongsFragment.mediaController;
            String str2 = null;
            if (controller != null) {
                MediaMetadata metadata = controller.getMetadata();
                if (metadata != null) {
                    str2 = metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
                }
            }
            String mediaId = description.getMediaId();
            if (mediaId != null) {
                // The row's id is stripped before comparison, matching how findPositionByMediaId
                // compares ids.
                mediaId = AppHelper.stripHeader(mediaId);
            }
            if (mediaId != null) {
                str = mediaId;
            }
            if (str != null && str.equals(str2)) {
                this.titleView.setTextColor(-256);//文本色变为黄色
            } else {
                // Recycled holders must reset the color, or a row bound earlier to the playing
                // song would stay highlighted.
                this.titleView.setTextColor(-1);
            }
        }

        //点击更多按钮，弹出条目菜单
        @Override
        public void onClick(View view) {
            if (view == this.moreButton) {
                MediaBrowser.MediaItem mediaItem = (MediaBrowser.MediaItem) view.getTag(R.id.tag_data);
                BaseSongsFragment subSongsFragment = this.fragmentRef.get();
                if (subSongsFragment != null) {
                    int itemMenuRes = subSongsFragment.getItemMenuRes();
                    // A menu resource of 0 means no popup for this list.
                    if (itemMenuRes != 0) {
                        PopupMenu popupMenu = new PopupMenu(getContext(), view);
                        popupMenu.inflate(itemMenuRes);
                        popupMenu.setOnMenuItemClickListener(new SongMenuItemClickListener(this, mediaItem, subSongsFragment));
                        // Pivot at the left edge so the title grows rightward, scaling to 1.2x
                        // over 300 ms; PopupDismissAnimator is set as the popup's dismiss
                        // listener.
                        this.titleView.setPivotX(0.0f);//对文本进行动画
                        PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
                        PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);
                        ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(this.titleView, ofFloat, ofFloat2);
                        ofPropertyValuesHolder.setDuration(300);
                        ofPropertyValuesHolder.setInterpolator(Interpolators.STANDARD);
                        popupMenu.setOnDismissListener(new PopupDismissAnimator(this));
                        popupMenu.show();
                        ofPropertyValuesHolder.start();
                    }
                }
            }
        }
    }
}
